/*
 * Carries nearby-user entries with a StatusInfo. Each WkNearListData holds coordinates as doubles,
 * plus profile fields and an isFriend int. None of these fields has a setter.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNearListData {

	private List<WkNearListData> list;
	private StatusInfo statusInfo;

	public List<WkNearListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WkNearListData {

		/**
		 * Coordinates are raw doubles with no range check, so an unset position reads as 0.0, 0.0
		 * rather than null.
		 */
		private double latitude;
		private double longitude;
		private int age;
		private String birthday;
		private String constellation;
		private int gender;
		private String headImage;
		private int isFriend;
		private String nickname;
		private String signature;
		private int userInfoId;

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public int getAge() {
			return age;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getConstellation() {
			return constellation;
		}

		public int getGender() {
			return gender;
		}

		public String getHeadImage() {
			return headImage;
		}

		public int getIsFriend() {
			return isFriend;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSignature() {
			return signature;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
