/*
 * Response wrapping a list of Auth entries and a status block.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUserAuthListData {

	private List<Auth> list;
	private StatusInfo statusInfo;

	public List<Auth> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
