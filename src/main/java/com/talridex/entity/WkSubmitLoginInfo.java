/*
 * Holds a user name, password and app code, all fixed at construction with no validation.
 */
package com.talridex.entity;

/**
 * User login request.
 */
public class WkSubmitLoginInfo {
	
	private String userName;
	
	private String password;
	
	private int appCode;
	
	public WkSubmitLoginInfo(String userName, String password, int appCode) {
		super();
		this.userName = userName;
		this.password = password;
		this.appCode = appCode;
	}

}
