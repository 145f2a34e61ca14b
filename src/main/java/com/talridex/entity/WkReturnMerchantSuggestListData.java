/*
 * Carries a list of Suggest entries and a StatusInfo. Each Suggest holds a post (content, creation
 * time, name, avatar, images) and its reply fields on the same object, so one entry describes both
 * the suggestion and the reply. All of these fields are read-only.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMerchantSuggestListData {

	private List<Suggest> list;
	private StatusInfo statusInfo;

	public List<Suggest> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class Suggest {

		private String content;
		private String createTime;
		private int gender;
		private String headImage;
		/**
		 * imageUrl is a list, unlike the single-valued reply fields, so one suggestion can carry
		 * zero or more images. The getter returns the stored list reference itself, not a copy.
		 */
		private List<String> imageUrl;
		private String name;
		private String replyContent;
		private String replyCreateTime;
		private String replyName;
		private int suggestId;
		private int userInfoId;

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getGender() {
			return gender;
		}

		public String getHeadImage() {
			return headImage;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getName() {
			return name;
		}

		public String getReplyContent() {
			return replyContent;
		}

		public String getReplyCreateTime() {
			return replyCreateTime;
		}

		public String getReplyName() {
			return replyName;
		}

		public int getSuggestId() {
			return suggestId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
