/*
 * Holds a keyword with page index and size; the values are stored unchecked.
 */
package com.talridex.entity;

/**
 * Topic title search request (topic/topic_searchTitle.do).
 */
public class WkSubmitSearchTopicInfo {
	
	private String keyword;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitSearchTopicInfo(String keyword, int pageIndex, int pageSize) {
		super();
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
