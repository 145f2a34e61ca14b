/*
 * Carries discussion praise-notice entries with a StatusInfo. Each NoticeDiscussPraiseList is
 * read-only and has the same field set as WkReturnNoticeDataListData.Praise, minus typeUserInfoId
 * and url, plus an int type.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNoticeDiscussPraiseListData {

	private List<NoticeDiscussPraiseList> list;
	private StatusInfo statusInfo;

	public List<NoticeDiscussPraiseList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class NoticeDiscussPraiseList {

		private String address;
		private String content;
		private String headImage;
		private String name;
		/**
		 * type, typeId, userInfoId and userType are ints, so a missing value reads as 0 and cannot
		 * be told apart from an id of 0.
		 */
		private int type;
		private String typeContent;
		private int typeId;
		private String typeImageUrl;
		private String typeName;
		private String updateTime;
		private int userInfoId;
		private int userType;

		public String getAddress() {
			return address;
		}

		public String getContent() {
			return content;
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

		public String getTypeContent() {
			return typeContent;
		}

		public int getTypeId() {
			return typeId;
		}

		public String getTypeImageUrl() {
			return typeImageUrl;
		}

		public String getTypeName() {
			return typeName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public int getUserType() {
			return userType;
		}
	}
}
