/*
 * Carries a list of notify entries with a StatusInfo. Unlike the single Notify record, each
 * NotifyList is Serializable and has a setter for every field. An entry can therefore be rebuilt
 * or edited field by field and passed through Java serialization.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnNotifyListData {

	private List<NotifyList> list;
	private StatusInfo statusInfo;

	public List<NotifyList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	@SuppressWarnings("serial")
	public static class NotifyList implements Serializable {

		private String content;
		private String createTime;
		private List<String> imageUrl;
		private int notifyId;
		private String shortUrl;
		private String url;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		/**
		 * Stores the given list reference without copying, so later changes to the caller's list
		 * show through getImageUrl. Passing null leaves the field null.
		 */
		public void setImageUrl(List<String> imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getNotifyId() {
			return notifyId;
		}

		public void setNotifyId(int notifyId) {
			this.notifyId = notifyId;
		}

		public String getShortUrl() {
			return shortUrl;
		}

		public void setShortUrl(String shortUrl) {
			this.shortUrl = shortUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
