/*
 * Pairs a user id with the new signature text; the constructor stores both as passed, null
 * included.
 */
package com.talridex.entity;

/**
 * Signature update request.
 */
public class WkSubmitSignatureInfo {
	
	private int userInfoId;
	
	private String signature;
	
	public WkSubmitSignatureInfo(int userInfoId, String signature) {
		super();
		this.userInfoId = userInfoId;
		this.signature = signature;
	}

}
