/*
 * Carries a mixed notice list with a StatusInfo. Each DataItem holds a Comment, a Praise and an
 * int status. The Comment and Praise types share most fields: name, avatar, address, the
 * type-prefixed target fields, url and update time. Comment adds a comment id, flag, type and
 * reply fields. Everything here is read-only.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnNoticeDataListData {

	private List<DataItem> list;
	private StatusInfo statusInfo;

	public List<DataItem> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class Comment {

		private String address;
		private int commentId;
		private String content;
		private int flag;
		private String headImage;
		private String name;
		private String replyContent;
		/**
		 * replyUserInfoId is an int, so an absent reply target reads as 0, while the matching
		 * replyContent reads as null.
		 */
		private int replyUserInfoId;
		private int type;
		private String typeContent;
		private int typeId;
		private String typeImageUrl;
		private String typeName;
		private int typeUserInfoId;
		private String updateTime;
		private String url;
		private int userInfoId;
		private int userType;

		public String getAddress() {
			return address;
		}

		public int getCommentId() {
			return commentId;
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

		public String getReplyContent() {
			return replyContent;
		}

		public int getReplyUserInfoId() {
			return replyUserInfoId;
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

		public int getTypeUserInfoId() {
			return typeUserInfoId;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getUrl() {
			return url;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public int getUserType() {
			return userType;
		}
	}

	/**
	 * A DataItem can reference both a Comment and a Praise, and nothing here requires exactly one
	 * of them. An unset reference reads as null, so each getter's result must be checked before
	 * use.
	 */
	public static class DataItem {

		private Comment comment;
		private Praise praise;
		/**
		 * status is an int with no checks applied; a missing value reads as 0.
		 */
		private int status;

		public Comment getComment() {
			return comment;
		}

		public Praise getPraise() {
			return praise;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Praise lacks Comment's commentId, flag, type, replyContent and replyUserInfoId, so code
	 * handling both types must not expect those values on a praise.
	 */
	public static class Praise {

		private String address;
		private String content;
		private String headImage;
		private String name;
		private String typeContent;
		private int typeId;
		private String typeImageUrl;
		private String typeName;
		private int typeUserInfoId;
		private String updateTime;
		private String url;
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

		public int getTypeUserInfoId() {
			return typeUserInfoId;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public String getUrl() {
			return url;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public int getUserType() {
			return userType;
		}
	}
}
