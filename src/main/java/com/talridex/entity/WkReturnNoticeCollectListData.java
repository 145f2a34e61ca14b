/*
 * Carries collect-notice entries with a StatusInfo. Each CollectList is read-only and describes a
 * user (name, headImage, userInfoId, userType) together with a related item given by the
 * type-prefixed fields typeId, typeName, typeContent and typeImageUrl.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNoticeCollectListData {

	private List<CollectList> list;
	private StatusInfo statusInfo;

	public List<CollectList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class CollectList {

		private String address;
		private String code;
		private String content;
		/**
		 * flag, type and userType are ints stored as delivered, so an unset value reads as 0 and
		 * cannot be told apart from a real 0.
		 */
		private int flag;
		private String headImage;
		private String name;
		private int type;
		private String typeContent;
		private int typeId;
		private String typeImageUrl;
		private String typeName;
		private String updateTime;
		private int userInfoId;
		private int userType;
		/**
		 * experience is a boolean whose getter is named isExperience, following the bean
		 * convention for boolean properties; it reads false when unset.
		 */
		private boolean experience;

		public String getAddress() {
			return address;
		}

		public String getCode() {
			return code;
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

		public boolean isExperience() {
			return experience;
		}
	}
}
