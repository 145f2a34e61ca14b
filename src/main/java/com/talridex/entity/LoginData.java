/*
 * Read-only login result exposed through getters only; the same seven fields, with matching names
 * and types, appear in LoginConfig.
 */
package com.talridex.entity;

/**
 * 登录返回的登录信息(用户登录与商户登录共用)
 */
public class LoginData {

	private int userId;
	private int userInfoId;
	private int merchantId;
	private int status;
	private int role;
	private int deptId;
	private String deptName;

	public int getUserId() {
		return userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public int getStatus() {
		return status;
	}

	public int getRole() {
		return role;
	}

	public int getDeptId() {
		return deptId;
	}

	public String getDeptName() {
		return deptName;
	}

}
