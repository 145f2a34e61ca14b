/*
 * Request body set once in the constructor; the password is held as a plain String field.
 */
package com.talridex.entity;

/**
 * E-mail binding request.
 */
public class WkSubmitBindEmailInfo {
	
	private int userId;
	
	private String email;
	
	private String password;
	
	public WkSubmitBindEmailInfo(int userId, String email, String password) {
		super();
		this.userId = userId;
		this.email = email;
		this.password = password;
	}

}
