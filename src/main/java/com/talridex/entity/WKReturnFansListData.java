/*
 * Pairs a status with a list of fans, each carrying a fan id, user id, gender, name, head image
 * and signature.
 */
package com.talridex.entity;

import java.util.List;

public class WKReturnFansListData {

	/**
	 * Reads null, not empty, if the list was never set.
	 */
	private List<FansList> list;
	private StatusInfo statusInfo;

	public List<FansList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class FansList {

		private int fansId;
		/**
		 * Kept as an int code; reads 0 when never set.
		 */
		private int gender;
		private String headImage;
		private String name;
		private String signature;
		private int userId;

		public int getFansId() {
			return fansId;
		}

		public int getGender() {
			return gender;
		}

		public String getHeadImage() {
			return headImage;
		}

		public String getName() {
			return name;
		}

		public String getSignature() {
			return signature;
		}

		public int getUserId() {
			return userId;
		}
	}
}
