/*
 * Pairs a status with a list of praise entries and a PraiseCount total. This nested PraiseList is
 * a separate type from DiscussList.PraiseList, so a value of one cannot be used where the other is
 * expected.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnDiscussPraiseListData {

	private PraiseCount praiseCount;
	private List<PraiseList> list;
	private StatusInfo statusInfo;

	public PraiseCount getPraiseCount() {
		return praiseCount;
	}

	public List<PraiseList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class PraiseCount {

		/**
		 * Reads 0 when never set.
		 */
		private int count;

		public int getCount() {
			return count;
		}
	}

	public static class PraiseList {

		private String createTime;
		private int gender;
		private String headImage;
		private String name;
		private int type;
		private int userInfoId;
		private int userType;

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

		public int getType() {
			return type;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public int getUserType() {
			return userType;
		}
	}
}
