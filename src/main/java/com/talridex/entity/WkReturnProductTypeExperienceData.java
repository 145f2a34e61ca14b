/*
 * Response wrapping a list of ProductTypeExperienceData entries with a status block; the fields
 * are never assigned here.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnProductTypeExperienceData {

	private List<ProductTypeExperienceData> list;
	private StatusInfo statusInfo;

	public List<ProductTypeExperienceData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
