/*
 * Response listing UsefulList entries with a status block; each entry has the same fields as
 * PraiseList plus userType.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUsefulListData {

	private List<UsefulList> list;
	private StatusInfo statusInfo;

	public List<UsefulList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class UsefulList {

		/**
		 * The string fields stay null unless populated from outside, because nothing in this class
		 * assigns them.
		 */
		private String address;
		private String content;
		private String headImage;
		private String name;
		private String typeContent;
		private String typeImageUrl;
		private String typeName;
		private String updateTime;
		private int userInfoId;
		/**
		 * Raw int with no constants here; like typeId and userInfoId, it reads 0 when nothing has
		 * filled it.
		 */
		private int userType;
		private int typeId;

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

		public String getTypeContent() {
			return typeContent;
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

		public int getTypeId() {
			return typeId;
		}
	}
}
