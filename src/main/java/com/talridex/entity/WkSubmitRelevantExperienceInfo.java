/*
 * Holds a demand id with page index and size; these are three ints, so the constructor depends on
 * their order.
 */
package com.talridex.entity;

/**
 * Related experience list request of a question.
 */
public class WkSubmitRelevantExperienceInfo {
	
	private int demandId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitRelevantExperienceInfo(int demandId, int pageIndex,
			int pageSize) {
		super();
		this.demandId = demandId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
