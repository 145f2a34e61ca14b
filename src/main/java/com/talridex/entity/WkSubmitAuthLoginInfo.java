/*
 * Third-party login body; its fields are set once in the constructor and have no getters.
 */
package com.talridex.entity;

/**
 * Third-party login request (user/user_authLogin.do); community is the login platform (1 QQ, 2
 * Weibo, 3 WeChat).
 */
public class WkSubmitAuthLoginInfo {
	
	private String openId;
	
	private String deviceId;
	
	private int community;
	
	/**
	 * Separate from community; this class defines no values for platform.
	 */
	private int platform;
	
	public WkSubmitAuthLoginInfo(String openId, String deviceId, int community,
			int platform) {
		super();
		this.openId = openId;
		this.deviceId = deviceId;
		this.community = community;
		this.platform = platform;
	}

}
