/*
 * Holds a download URL string, a list of WKNewFriendsData contacts and a StatusInfo. Each contact
 * carries an avatar URL, nickname and phone, plus two ids, userId and userInfoId, that are kept as
 * separate fields and are not interchangeable.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNewFriendsData {

	private String downloadUrl;
	private List<WKNewFriendsData> list;
	private StatusInfo statusInfo;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public List<WKNewFriendsData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WKNewFriendsData {

		private String headUrl;
		private String nickname;
		private String phone;
		private int userId;
		private int userInfoId;

		public String getHeadUrl() {
			return headUrl;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPhone() {
			return phone;
		}

		public int getUserId() {
			return userId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
