/*
 * Uses the same user info id as the other feedback list request, but with paging values instead of
 * a device id.
 */
package com.talridex.entity;

/**
 * Feedback list request (user/user_suggestList.do).
 */
public class WkSubmitUserSuggestListInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitUserSuggestListInfo(int userInfoId, int pageIndex,
			int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
