/*
 * Pairs a list of WKMyFriendsData entries with a StatusInfo, both exposed only through getters.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMyFriendsData {

	private List<WKMyFriendsData> list;
	private StatusInfo statusInfo;

	public List<WKMyFriendsData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
