/*
 * Wraps a single Notify record and a StatusInfo. The record carries a list of image URLs, text
 * content, creation time, an int id and two URL strings, all read-only. imageUrl may hold any
 * number of entries, or be null if never set.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNotifyDetailData {

	private Notify notify;
	private StatusInfo statusInfo;

	public Notify getNotify() {
		return notify;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class Notify {

		private List<String> imageUrl;
		private String content;
		private String createTime;
		private int notifyId;
		private String shortUrl;
		private String url;

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getNotifyId() {
			return notifyId;
		}

		public String getShortUrl() {
			return shortUrl;
		}

		public String getUrl() {
			return url;
		}
	}
}
