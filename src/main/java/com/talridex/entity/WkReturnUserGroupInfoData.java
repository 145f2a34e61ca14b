/*
 * Response carrying one group's groupId inside WkUserGroupInfo and a status block; groupId reads 0
 * if absent.
 */
package com.talridex.entity;

public class WkReturnUserGroupInfoData {

	private WkUserGroupInfo wkUserGroupInfo;
	private StatusInfo statusInfo;

	public WkUserGroupInfo getWkUserGroupInfo() {
		return wkUserGroupInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WkUserGroupInfo {

		private int groupId;

		public int getGroupId() {
			return groupId;
		}
	}
}
