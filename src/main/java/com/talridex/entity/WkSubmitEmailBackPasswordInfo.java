/*
 * Request body with a single email field, fixed at construction.
 */
package com.talridex.entity;

/**
 * Password recovery by e-mail.
 */
public class WkSubmitEmailBackPasswordInfo {
	
	private String email;
	
	public WkSubmitEmailBackPasswordInfo(String email) {
		super();
		this.email = email;
	}

}
