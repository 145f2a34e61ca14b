/*
 * Holds the user-info id whose notices are listed, plus page index and page size, all fixed at
 * construction.
 */
package com.talridex.entity;

/**
 * Praise and comment notice list request (user/user_noticeDataList.do).
 */
public class WkSubmitNoticeDataListInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitNoticeDataListInfo(int userInfoId, int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
