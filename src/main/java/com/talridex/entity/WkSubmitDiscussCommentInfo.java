/*
 * Paged comment list request for one discussId; pageIndex and pageSize are passed through as
 * given.
 */
package com.talridex.entity;

/**
 * Discussion comment list request (topic/topic_discussCommentList.do).
 */
public class WkSubmitDiscussCommentInfo {
	
	private int discussId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitDiscussCommentInfo(int discussId, int pageIndex, int pageSize) {
		super();
		this.discussId = discussId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
