/*
 * Holds the user-info id whose collected items are listed, plus page index and page size.
 */
package com.talridex.entity;

/**
 * Collect list request.
 */
public class WkSubmitMyCollectInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitMyCollectInfo(int userInfoId, int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
