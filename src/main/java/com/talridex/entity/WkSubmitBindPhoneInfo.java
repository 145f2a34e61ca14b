/*
 * Request body carrying a code, a phone, a userId and a password, all fixed at construction and
 * never exposed by getters.
 */
package com.talridex.entity;

/**
 * Phone binding request.
 */
public class WkSubmitBindPhoneInfo {
	
	private String code;
	
	private String phone;
	
	private int userId;
	
	private String password;
	
	public WkSubmitBindPhoneInfo(String code, String phone, int userId,
			String password) {
		super();
		this.code = code;
		this.phone = phone;
		this.userId = userId;
		this.password = password;
	}

}
