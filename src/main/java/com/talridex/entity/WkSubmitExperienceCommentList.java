/*
 * Paged comment list request for one experienceId, with pageIndex and pageSize passed through
 * unchecked.
 */
package com.talridex.entity;

/**
 * Experience comment list request.
 */
public class WkSubmitExperienceCommentList {
	
	private int experienceId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitExperienceCommentList(int experienceId, int pageIndex,
			int pageSize) {
		super();
		this.experienceId = experienceId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
