/*
 * Groups what a login call returns: a status, login details, a user profile, merchant info and a
 * list of Auth entries. The nested LoginData carries the account's ids, role, status, audit
 * status, department and password fields, and any part absent from the response reads null.
 */
package com.talridex.entity;

import java.util.List;

public class WKReturnAuthLoginData {

	private StatusInfo statusInfo;
	private LoginData loginData;
	private WkUserInfo wkUserInfo;
	private WkReturnMerchantInfoData.MerchantInfoData merchantInfoData;
	private List<Auth> list;

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public LoginData getLoginData() {
		return loginData;
	}

	public WkUserInfo getWkUserInfo() {
		return wkUserInfo;
	}

	public WkReturnMerchantInfoData.MerchantInfoData getMerchantInfoData() {
		return merchantInfoData;
	}

	public List<Auth> getList() {
		return list;
	}

	/**
	 * Distinct from the top-level LoginData in this package; outside this class it has to be named
	 * WKReturnAuthLoginData.LoginData, because a bare LoginData there means the top-level type.
	 */
	public static class LoginData {

		private int auditStatus;
		private int deptId;
		private String deptName;
		private int merchantId;
		private String password;
		private int role;
		private int status;
		private int userId;
		private int userInfoId;

		public int getAuditStatus() {
			return auditStatus;
		}

		public int getDeptId() {
			return deptId;
		}

		public String getDeptName() {
			return deptName;
		}

		public int getMerchantId() {
			return merchantId;
		}

		public String getPassword() {
			return password;
		}

		public int getRole() {
			return role;
		}

		public int getStatus() {
			return status;
		}

		public int getUserId() {
			return userId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
