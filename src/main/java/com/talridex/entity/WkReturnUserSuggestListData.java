/*
 * Response listing user suggestions with a status block; each Serializable entry holds the
 * suggestion text, a reply, a creation time and image URLs.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnUserSuggestListData {

	private List<UserSuggestList> list;
	private StatusInfo statusInfo;

	public List<UserSuggestList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	@SuppressWarnings("serial")
	public static class UserSuggestList implements Serializable {

		private String content;
		/**
		 * Kept apart from content, so one entry carries both the suggestion and the reply text.
		 */
		private String contentReply;
		private String createTime;
		private List<String> imageUrl;

		public String getContent() {
			return content;
		}

		public String getContentReply() {
			return contentReply;
		}

		public String getCreateTime() {
			return createTime;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}
	}
}
