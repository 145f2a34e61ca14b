/*
 * Wraps one user-info id, set by the constructor and never changed afterwards.
 */
package com.talridex.entity;

/**
 * New message count request (user/user_messageNoticeCount.do).
 */
public class WkSubmitMessageNotice {
	
	private int userInfoId;
	
	public WkSubmitMessageNotice(int userInfoId) {
		super();
		this.userInfoId = userInfoId;
	}

}
