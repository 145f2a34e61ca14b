/*
 * Pairs a status with a list of UsefulList entries and a UsefulCount that wraps a single count.
 * Each entry holds a user-info id, name, gender, head image and creation time.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnExperienceUsefulListData {

	private UsefulCount usefulCount;
	private List<UsefulList> list;
	private StatusInfo statusInfo;

	public UsefulCount getUsefulCount() {
		return usefulCount;
	}

	public List<UsefulList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class UsefulCount {

		/**
		 * Reads 0 when never set.
		 */
		private int count;

		public int getCount() {
			return count;
		}
	}

	public static class UsefulList {

		private String createTime;
		private int gender;
		private String headImage;
		private String name;
		private int userInfoId;

		public String getCreateTime() {
			return createTime;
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

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
