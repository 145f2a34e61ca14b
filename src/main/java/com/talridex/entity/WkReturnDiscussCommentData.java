/*
 * Pairs a status with a list of DiscussComment items.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnDiscussCommentData {

	private List<DiscussComment> list;
	private StatusInfo statusInfo;

	public List<DiscussComment> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
