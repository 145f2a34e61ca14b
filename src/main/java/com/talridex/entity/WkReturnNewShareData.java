/*
 * Pairs a list of WKUserShare entries with a StatusInfo, both exposed only through getters.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNewShareData {

	private List<WKUserShare> list;
	private StatusInfo statusInfo;

	public List<WKUserShare> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
