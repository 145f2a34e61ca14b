/*
 * Pairs a status with upgrade data through plain getters and setters; both fields start out null.
 */
package com.talridex.entity;

public class WkReturnUpgradeData {
	private StatusInfo statusInfo;
	private UpgradeData upgradeData;
	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}
	public UpgradeData getUpgradeData() {
		return upgradeData;
	}
	public void setUpgradeData(UpgradeData upgradeData) {
		this.upgradeData = upgradeData;
	}
	

}
