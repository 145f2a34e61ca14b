/*
 * Pairs a user-info id with the new nickname; the text is stored as given, including null.
 */
package com.talridex.entity;

/**
 * Nickname update request (user/user_updateNickname.do).
 */
public class WkSubmitNicknameInfo {
	
	private int userInfoId;
	
	private String nickname;
	
	public WkSubmitNicknameInfo(int userInfoId, String nickname) {
		super();
		this.userInfoId = userInfoId;
		this.nickname = nickname;
	}

}
