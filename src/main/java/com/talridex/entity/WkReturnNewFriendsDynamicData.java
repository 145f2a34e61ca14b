/*
 * Models a feed of friend activity. Each WkFriendsDynamicData item holds share details and two
 * nested lists: comments (WkShareComment) and praises (WkPraise). Each comment in turn holds its
 * own list of WkShareCommentReply entries. The top-level wrapper only offers getters. The item's
 * commentList and praiseList, and every field of the nested types, have setters, so a displayed
 * item can have comments, replies and praises added or replaced in place.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnNewFriendsDynamicData {

	private List<WkFriendsDynamicData> list;
	private StatusInfo statusInfo;

	public List<WkFriendsDynamicData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class WkFriendsDynamicData {

		private List<WkShareComment> commentList;
		private String content;
		private String createTime;
		private String headUrl;
		private String nickname;
		private List<WkPraise> praiseList;
		private int shareId;
		/**
		 * status, type and typeId are plain ints read as delivered. None of them is validated, and
		 * an unset value reads as 0.
		 */
		private int status;
		private String title;
		private int type;
		private int typeId;
		private String typeImageUrl;
		private String typeUrl;
		private int typeUserInfoId;
		private int userInfoId;

		public List<WkShareComment> getCommentList() {
			return commentList;
		}

		/**
		 * Replaces the whole list reference. Adding to the list returned by getCommentList changes
		 * this same object instead, but that list is null until one has been set.
		 */
		public void setCommentList(List<WkShareComment> commentList) {
			this.commentList = commentList;
		}

		public String getContent() {
			return content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public String getNickname() {
			return nickname;
		}

		public List<WkPraise> getPraiseList() {
			return praiseList;
		}

		public void setPraiseList(List<WkPraise> praiseList) {
			this.praiseList = praiseList;
		}

		public int getShareId() {
			return shareId;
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

		public int getUserInfoId() {
			return userInfoId;
		}
	}

	/**
	 * Unlike WkShareComment and WkShareCommentReply, WkPraise does not implement Serializable, so
	 * it cannot go through Java serialization the way the comment types can.
	 */
	public static class WkPraise {

		private String nickname;
		private int userInfoId;

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public void setUserInfoId(int userInfoId) {
			this.userInfoId = userInfoId;
		}
	}

	@SuppressWarnings("serial")
	public static class WkShareComment implements Serializable {

		private int commentId;
		private String content;
		private String nickname;
		/**
		 * Each comment owns its reply list, which is serialized along with the comment. This works
		 * because WkShareCommentReply is Serializable too, provided the list implementation also
		 * supports it.
		 */
		private List<WkShareCommentReply> replyList;
		private int userInfoId;

		public int getCommentId() {
			return commentId;
		}

		public void setCommentId(int commentId) {
			this.commentId = commentId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public List<WkShareCommentReply> getReplyList() {
			return replyList;
		}

		public void setReplyList(List<WkShareCommentReply> replyList) {
			this.replyList = replyList;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public void setUserInfoId(int userInfoId) {
			this.userInfoId = userInfoId;
		}
	}

	@SuppressWarnings("serial")
	public static class WkShareCommentReply implements Serializable {

		private String content;
		/**
		 * Holds two id/name pairs, userInfoId with userName and replyUserInfoId with
		 * replyUserName. Each is set independently, so keeping an id in step with its name is up
		 * to the caller.
		 */
		private int replyUserInfoId;
		private String replyUserName;
		private int userInfoId;
		private String userName;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getReplyUserInfoId() {
			return replyUserInfoId;
		}

		public void setReplyUserInfoId(int replyUserInfoId) {
			this.replyUserInfoId = replyUserInfoId;
		}

		public String getReplyUserName() {
			return replyUserName;
		}

		public void setReplyUserName(String replyUserName) {
			this.replyUserName = replyUserName;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public void setUserInfoId(int userInfoId) {
			this.userInfoId = userInfoId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}
}
