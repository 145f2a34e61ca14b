/*
 * Serves only as an outer class for WkShareComment, which holds comment and share ids, text, a
 * nickname with its userInfoId, and a replyName with its replyUserInfoId.
 */
package com.talridex.entity;

public class WkReturnFriendsDynamicData {



	public static class WkShareComment {

		private int commentId;
		private String content;
		private String nickname;
		private String replyName;
		private int replyUserInfoId;
		private int shareId;
		private int userInfoId;

		public int getCommentId() {
			return commentId;
		}

		public String getContent() {
			return content;
		}

		public String getNickname() {
			return nickname;
		}

		/**
		 * Only the two names have setters, so they can be rewritten in place while ids and text
		 * stay fixed.
		 */
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getReplyName() {
			return replyName;
		}

		public void setReplyName(String replyName) {
			this.replyName = replyName;
		}

		public int getReplyUserInfoId() {
			return replyUserInfoId;
		}

		public int getShareId() {
			return shareId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}
	}
}
