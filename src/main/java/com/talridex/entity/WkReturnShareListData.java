/*
 * Response listing share records with a status block; each record has text, a creation time, a
 * status code, and a type with its id, image, url and owner id.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnShareListData {

	private List<WkShareListData> list;
	private StatusInfo statusInfo;

	public List<WkShareListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WkShareListData {

		private String content;
		private String createTime;
		/**
		 * status and type are raw int codes; this class defines no constants for them, so their
		 * meaning is decided wherever the record is read.
		 */
		private int status;
		private String title;
		private int type;
		private int typeId;
		private String typeImageUrl;
		private String typeUrl;
		private int typeUserInfoId;

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getStatus() {
			return status;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public int getTypeId() {
			return typeId;
		}

		public String getTypeImageUrl() {
			return typeImageUrl;
		}

		public String getTypeUrl() {
			return typeUrl;
		}

		public int getTypeUserInfoId() {
			return typeUserInfoId;
		}
	}
}
