/*
 * Carries share-notice entries with a StatusInfo. Each ShareList is read-only and has the
 * collect-notice entry's field set minus code, type and experience, keeping flag and the
 * type-prefixed target fields.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNoticeShareListData {

	private List<ShareList> list;
	private StatusInfo statusInfo;

	public List<ShareList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class ShareList {

		private String address;
		private String content;
		private int flag;
		private String headImage;
		private String name;
		private String typeContent;
		private String typeImageUrl;
		private String typeName;
		private String updateTime;
		private int userInfoId;
		private int userType;
		/**
		 * typeId is an int like userInfoId and userType, so every id here defaults to 0 when
		 * absent, while the string fields default to null.
		 */
		private int typeId;

		public String getAddress() {
			return address;
		}

		public String getContent() {
			return content;
		}

		public int getFlag() {
			return flag;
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
