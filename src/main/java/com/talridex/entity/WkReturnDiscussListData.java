/*
 * Pairs a status with a list of DiscussList items; the list reads null if never set.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnDiscussListData {

	private List<DiscussList> list;
	private StatusInfo statusInfo;

	public List<DiscussList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
