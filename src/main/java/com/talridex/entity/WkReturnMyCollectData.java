/*
 * Pairs a list of MyCollect items with a StatusInfo; the getter returns the stored list reference
 * directly.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMyCollectData {

	private List<MyCollect> list;
	private StatusInfo statusInfo;

	public List<MyCollect> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
