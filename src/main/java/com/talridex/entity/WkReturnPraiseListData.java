/*
 * The outer class has no fields of its own. It only namespaces PraiseList, a praise entry holding
 * the poster's details and the praised item's type fields.
 */
package com.talridex.entity;

public class WkReturnPraiseListData {



	/**
	 * No code here assigns these fields, so a bare new PraiseList returns null from every string
	 * getter and 0 from typeId and userInfoId.
	 */
	public static class PraiseList {

		private String address;
		private String content;
		private String headImage;
		private String name;
		private String typeContent;
		private int typeId;
		private String typeImageUrl;
		private String typeName;
		private String updateTime;
		private int userInfoId;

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
	}
}
