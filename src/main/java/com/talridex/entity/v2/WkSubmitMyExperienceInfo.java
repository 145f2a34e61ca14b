/*
 * Holds the five values of one paged request, written only by the constructor.
 */
package com.talridex.entity.v2;

/**
 * Experience-with-image list request of one user (user/user_myExperienceByImage.do), made by the
 * logged-in user (loginId).
 */
public class WkSubmitMyExperienceInfo {
	
	private int userInfoId;
	
	private int loginId;
	
	private int type;
	
	private int pageIndex;
	
	private int pageSize;
	
	/**
	 * Four adjacent ints come before pageSize (userInfoId, loginId, type, pageIndex), so swapped
	 * arguments compile without any error.
	 */
	public WkSubmitMyExperienceInfo(int userInfoId, int loginId, int type,
			int pageIndex, int pageSize) {
		super();
		this.userInfoId = userInfoId;
		this.loginId = loginId;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

}
