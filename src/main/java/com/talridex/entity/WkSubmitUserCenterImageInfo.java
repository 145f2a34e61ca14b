/*
 * Holds only paging values, with no user id. Both are stored as given, without range checks.
 */
package com.talridex.entity;

/**
 * Default background list request (user/user_centerBackgroundList.do).
 */
public class WkSubmitUserCenterImageInfo {
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitUserCenterImageInfo(int pageIndex, int pageSize) {
		super();
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
