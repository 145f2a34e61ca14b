/*
 * Wraps a status and detail data holding an experience id and a URL. WkDetailData is a non-static
 * inner class, so creating it directly needs an enclosing WkReturnExperienceDetailUrlData
 * instance.
 */
package com.talridex.entity;

public class WkReturnExperienceDetailUrlData{

	private WkDetailData detailData;
	
	private StatusInfo statusInfo;

	public WkDetailData getDetailData() {
		return detailData;
	}

	public void setDetailData(WkDetailData detailData) {
		this.detailData = detailData;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}

	public class WkDetailData{

		private int experienceId;
		
		private String url;

		public int getExperienceId() {
			return experienceId;
		}

		public void setExperienceId(int experienceId) {
			this.experienceId = experienceId;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
}
