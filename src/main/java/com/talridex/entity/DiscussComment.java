/*
 * Record of one comment on a discussion, read through getters only, with a nested CommentReply
 * type for each reply to it. Its name is what TopicCommentReplyClickListener posts in a what 40
 * message when a comment's reply button is tapped.
 */
package com.talridex.entity;

import java.util.List;

public class DiscussComment {

	private List<String> imageUrl;
	/**
	 * Replies to this comment; the field has no initial value, so it may be null.
	 */
	private List<CommentReply> replyList;
	private String address;
	private int commentId;
	private String content;
	private String createTime;
	private String headImage;
	/**
	 * Read at tap time by the reply listener, so a null name is posted as a null obj.
	 */
	private String name;
	private int type;
	private int userInfoId;
	private int userType;

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public List<CommentReply> getReplyList() {
		return replyList;
	}

	public String getAddress() {
		return address;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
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

	/**
	 * A static nested class, so it can be built without a DiscussComment. Most of its fields are
	 * settable, but type has only a getter.
	 */
	public static class CommentReply {

		private String content;
		private String name;
		/**
		 * Two user ids sit side by side, replyUserInfoId and userInfoId, each with its own getter
		 * and setter; set them independently.
		 */
		private int replyUserInfoId;
		private String replyUserName;
		private int type;
		private int userInfoId;
		private String createTime;
		private String headImage;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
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

		public int getType() {
			return type;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public void setUserInfoId(int userInfoId) {
			this.userInfoId = userInfoId;
		}

		/**
		 * createTime and headImage have setters but no getters here, so values set through these
		 * cannot be read back through this class.
		 */
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}
	}
}
