/*
 * Keeps loginId and userInfoId as separate values, so the two may differ; type, page index and
 * page size are stored as given, and because all five are int a swapped argument still compiles.
 */
package com.talridex.entity;

/**
 * Discussion list request of one user (user/user_myDiscuss.do), made by the logged-in user
 * (loginId).
 */
public class WkSubmitMyDiscussInfo {
	
	private int loginId;
	
	private int userInfoId;
	
	private int pageIndex;
	
	private int pageSize;
	
	private int type;
	
	public WkSubmitMyDiscussInfo(int loginId, int userInfoId, int pageIndex,
			int pageSize, int type) {
		super();
		this.loginId = loginId;
		this.userInfoId = userInfoId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.type = type;
	}

}
