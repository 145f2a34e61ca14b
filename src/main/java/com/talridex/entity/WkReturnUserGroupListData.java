/*
 * Response wrapping a list of WkUserGroupListData entries and a status block.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUserGroupListData {

	private List<WkUserGroupListData> list;
	private StatusInfo statusInfo;

	public List<WkUserGroupListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
