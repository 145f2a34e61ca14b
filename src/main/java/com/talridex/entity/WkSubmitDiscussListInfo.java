/*
 * Paged discussion list request filtered by keyword and topicTitle; the constructor interleaves
 * strings and ints, so the arguments must follow the declaration order exactly.
 */
package com.talridex.entity;

/**
 * Topic discussion list request (topic/topic_discussList.do).
 */
public class WkSubmitDiscussListInfo {
	
	private String keyword;
	
	private int userInfoId;
	
	private String topicTitle;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitDiscussListInfo(String keyword, int userInfoId,
			String topicTitle, int pageIndex, int pageSize) {
		super();
		this.keyword = keyword;
		this.userInfoId = userInfoId;
		this.topicTitle = topicTitle;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
