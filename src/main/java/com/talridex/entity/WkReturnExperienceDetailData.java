/*
 * Pairs a status with the ExperienceDetailData of a single experience; either part reads null if
 * never set.
 */
package com.talridex.entity;

public class WkReturnExperienceDetailData {

	private ExperienceDetailData experienceDetailData;
	private StatusInfo statusInfo;

	public ExperienceDetailData getExperienceDetailData() {
		return experienceDetailData;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
