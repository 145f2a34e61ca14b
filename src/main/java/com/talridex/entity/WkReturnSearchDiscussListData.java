/*
 * Response wrapping a list of SearchDiscussList entries and a status block; the fields are never
 * assigned here.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnSearchDiscussListData {

	private List<SearchDiscussList> list;
	private StatusInfo statusInfo;

	public List<SearchDiscussList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
