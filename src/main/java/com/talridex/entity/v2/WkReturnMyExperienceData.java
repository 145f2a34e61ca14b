/*
 * A read-only pairing of an experience list with its StatusInfo. Without setters, both stay null
 * until written directly.
 */
package com.talridex.entity.v2;

import com.talridex.entity.ExperienceListData;
import com.talridex.entity.StatusInfo;
import java.util.List;

public class WkReturnMyExperienceData {

	private List<ExperienceListData> list;
	private StatusInfo statusInfo;

	public List<ExperienceListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
