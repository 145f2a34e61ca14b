/*
 * Pairs a status with a list of ExperienceListData items, the same shape as WkReturnDemandData.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnExperienceData {

	private List<ExperienceListData> list;
	private StatusInfo statusInfo;

	public List<ExperienceListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
