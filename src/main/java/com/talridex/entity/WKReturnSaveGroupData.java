/*
 * Pairs a status with the GroupInfo of a saved group.
 */
package com.talridex.entity;

public class WKReturnSaveGroupData {

	private GroupInfo groupInfo;
	private StatusInfo statusInfo;

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
