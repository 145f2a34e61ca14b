/*
 * Pairs a status with the top-level LoginData type, not the one nested in WKReturnAuthLoginData.
 */
package com.talridex.entity;

public class WKReturnMerchantLoginData {

	private LoginData loginData;
	private StatusInfo statusInfo;

	public LoginData getLoginData() {
		return loginData;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
