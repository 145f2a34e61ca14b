/*
 * Paged praise list request for one discussId; all three ints are fixed at construction and have
 * no getters.
 */
package com.talridex.entity;

/**
 * Discussion praise list request (topic/topic_praiseList.do).
 */
public class WkSubmitDiscussPraiseListInfo {
	
	private int discussId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitDiscussPraiseListInfo(int discussId, int pageIndex,
			int pageSize) {
		super();
		this.discussId = discussId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
