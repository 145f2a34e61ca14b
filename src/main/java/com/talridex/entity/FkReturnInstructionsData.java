package com.talridex.entity;

/**
 * Holds a response status and a viewUrl; both fields stay null until they are set.
 */
public class FkReturnInstructionsData {

	private StatusInfo statusInfo;
	private String viewUrl;

	/**
	 * @return the statusInfo
	 */
	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * @param statusInfo
	 *            the statusInfo to set
	 */
	public void setStatusInfo(StatusInfo statusInfo) {
		this.statusInfo = statusInfo;
	}

	/**
	 * @return the viewUrl
	 */
	public String getViewUrl() {
		return viewUrl;
	}

	/**
	 * @param viewUrl
	 *            the viewUrl to set
	 */
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	
	
}
