/*
 * Startup response bundling employee info (department and role), an upgrade block and a status
 * block; the outer class and EemployeeInfo are both Serializable.
 */
package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WkReturnStartClass implements Serializable {

	private EemployeeInfo eemployeeInfo;
	private StatusInfo statusInfo;
	private UpgradeData upgradeData;

	public EemployeeInfo getEemployeeInfo() {
		return eemployeeInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public UpgradeData getUpgradeData() {
		return upgradeData;
	}

	/**
	 * Serializable so it can travel inside the outer object; role is a raw int with no constants
	 * defined here.
	 */
	@SuppressWarnings("serial")
	public static class EemployeeInfo implements Serializable {

		private int deptId;
		private String deptName;
		private int role;

		public int getDeptId() {
			return deptId;
		}

		public String getDeptName() {
			return deptName;
		}

		public int getRole() {
			return role;
		}
	}
}
