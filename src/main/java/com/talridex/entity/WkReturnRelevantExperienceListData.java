/*
 * Response carrying related experience entries and a status block; each entry holds comment and
 * praise counts, a title, a link and a list of image URLs.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnRelevantExperienceListData {

	private List<RelevantExperienceListData> list;
	private StatusInfo statusInfo;

	public List<RelevantExperienceListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class RelevantExperienceListData {

		private int commentCount;
		private int experienceId;
		/**
		 * Holds a list of URLs despite the singular name, and stays null when absent, since
		 * nothing here assigns it.
		 */
		private List<String> imageUrl;
		private int praiseCount;
		private String title;
		private String url;
		private int userInfoId;

		public int getCommentCount() {
			return commentCount;
		}

		public int getExperienceId() {
			return experienceId;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
