/*
 * Holds a user name and password; unlike the user login request, it carries no app code.
 */
package com.talridex.entity;

/**
 * Merchant login request.
 */
public class WkSubmitMerchantLoginInfo {
	
	private String userName;
	
	private String password;
	
	public WkSubmitMerchantLoginInfo(String userName, String password) {
		super();
		this.userName = userName;
		this.password = password;
	}

}
