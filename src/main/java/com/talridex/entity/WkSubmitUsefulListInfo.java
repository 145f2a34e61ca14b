/*
 * Holds one experience id plus paging values. pageIndex and pageSize are stored as given, with no
 * range check.
 */
package com.talridex.entity;

/**
 * Useful list request of an experience.
 */
public class WkSubmitUsefulListInfo {
	
	private int experienceId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitUsefulListInfo(int experienceId, int pageIndex, int pageSize) {
		super();
		this.experienceId = experienceId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
