/*
 * Response returning a DiscussUrl, a discussion id together with its url, plus the usual status
 * block.
 */
package com.talridex.entity;

public class WkReturnSaveTopicUrlData {

	private DiscussUrl discussUrl;
	private StatusInfo statusInfo;

	public DiscussUrl getDiscussUrl() {
		return discussUrl;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class DiscussUrl {

		private int discussId;
		private String url;

		public int getDiscussId() {
			return discussId;
		}

		public String getUrl() {
			return url;
		}
	}
}
