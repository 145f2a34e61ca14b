/*
 * Five ints fixed by the constructor with no range checks; no getters or setters follow, so a zero
 * or negative pageIndex is kept as given.
 */
package com.talridex.entity;

/**
 * Experience list request of one user, made by the logged-in user (loginId).
 */
public class FkSubmitMyExperienceInfo {
	
	private int userInfoId;
	
	private int loginId;
	
	private int type;
	
	private int pageIndex;
	
	private int pageSize;
	
	public FkSubmitMyExperienceInfo(int userInfoId, int loginId, int type,
			int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.loginId = loginId;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
