/*
 * Wraps a status and the full detail of one discussion. DiscussDetail carries author, text, media,
 * counts and the isPraise and isCollect flags, and is Java-serializable so the whole object, lists
 * included, travels in one piece. The text, media and counter fields have setters and can change
 * in place, while ids and links stay fixed.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

public class WkReturnDiscussDetailData {

	private DiscussDetail discussDetail;
	private StatusInfo statusInfo;

	public DiscussDetail getDiscussDetail() {
		return discussDetail;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	/**
	 * 话题详情; 经 Intent 以 Serializable 传递
	 */
	@SuppressWarnings("serial")
	public static class DiscussDetail implements Serializable {

		private int discussId;
		private int userInfoId;
		private String headImage;
		private String name;
		private String address;
		private String content;
		private List<String> imageUrl;
		/**
		 * Serializing a DiscussDetail also serializes this list, so each DiscussList.PraiseList
		 * element must be Serializable at runtime or writeObject throws NotSerializableException.
		 */
		private List<DiscussList.PraiseList> praiseList;
		private int praiseCount;
		private int commentCount;
		private int collectCount;
		private int isPraise;
		private int isCollect;
		private String videoImageUrl;
		private String videoUrl;
		private String url;
		private String shortUrl;
		private String updateTime;
		private int userType;
		private int type;
		private String title;

		/**
		 * Leaves every int at 0 and every reference null; Java deserialization does not call this
		 * constructor but restores the saved field values.
		 */
		public DiscussDetail() {

		}

		/**
		 * Takes all twenty-one fields positionally. Neighbours share types, with five ints from
		 * praiseCount to isCollect and five Strings from videoImageUrl to updateTime, so a swapped
		 * argument still compiles; lists are kept by reference.
		 */
		public DiscussDetail(int discussId, int userInfoId, String headImage, String name, String address, String content, List<String> imageUrl, List<DiscussList.PraiseList> praiseList, int praiseCount, int commentCount, int collectCount, int isPraise, int isCollect, String videoImageUrl, String videoUrl, String url, String shortUrl, String updateTime, int userType, int type, String title) {
			this.discussId = discussId;
			this.userInfoId = userInfoId;
			this.headImage = headImage;
			this.name = name;
			this.address = address;
			this.content = content;
			this.imageUrl = imageUrl;
			this.praiseList = praiseList;
			this.praiseCount = praiseCount;
			this.commentCount = commentCount;
			this.collectCount = collectCount;
			this.isPraise = isPraise;
			this.isCollect = isCollect;
			this.videoImageUrl = videoImageUrl;
			this.videoUrl = videoUrl;
			this.url = url;
			this.shortUrl = shortUrl;
			this.updateTime = updateTime;
			this.userType = userType;
			this.type = type;
			this.title = title;
		}

		public int getDiscussId() {
			return discussId;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public String getHeadImage() {
			return headImage;
		}

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(List<String> imageUrl) {
			this.imageUrl = imageUrl;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		/**
		 * Stores the value as given; nothing keeps praiseCount in step with praiseList's size, so
		 * code that edits one has to update the other itself.
		 */
		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public int getCollectCount() {
			return collectCount;
		}

		public int getIsPraise() {
			return isPraise;
		}

		/**
		 * A plain int flag; nothing limits it to particular values.
		 */
		public void setIsPraise(int isPraise) {
			this.isPraise = isPraise;
		}

		public int getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(int isCollect) {
			this.isCollect = isCollect;
		}

		public String getVideoImageUrl() {
			return videoImageUrl;
		}

		public void setVideoImageUrl(String videoImageUrl) {
			this.videoImageUrl = videoImageUrl;
		}

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getUrl() {
			return url;
		}

		public String getShortUrl() {
			return shortUrl;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public int getUserType() {
			return userType;
		}

		public int getType() {
			return type;
		}
	}
}
