/*
 * Carries a user id, a page index and a page size for a share list request, all fixed at
 * construction.
 */
package com.talridex.entity;

/**
 * Share list request.
 */
public class WkSubmitShareListInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitShareListInfo(int userInfoId, int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
