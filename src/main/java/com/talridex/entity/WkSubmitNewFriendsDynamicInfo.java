/*
 * Holds the user-info id whose friends' updates are paged, with page index and page size fixed at
 * construction.
 */
package com.talridex.entity;

/**
 * Friend dynamic request (im/im_friendsDynamicInfo.do).
 */
public class WkSubmitNewFriendsDynamicInfo {
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	public WkSubmitNewFriendsDynamicInfo(int userInfoId, int pageIndex,
			int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
