/*
 * Carries a list of discussion posts with a StatusInfo. Each DiscussListData holds post content,
 * author details, media URLs and counters. The comment and praise counters and the isCollect and
 * isPraise flags have setters, so a shown post can be updated in place after a praise, collect or
 * comment. Every other field stays read-only.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMyDiscussData {

	private List<DiscussListData> list;
	private StatusInfo statusInfo;

	public List<DiscussListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class DiscussListData {

		/**
		 * praiseList reuses the nested PraiseList type from DiscussList, so both classes share
		 * that element type and a change to it affects both.
		 */
		private List<DiscussList.PraiseList> praiseList;
		private List<String> imageUrl;
		private String address;
		private int collectCount;
		private int commentCount;
		private String content;
		private int discussId;
		private String headImage;
		/**
		 * The is-flags are ints, not booleans, and their setters store any value given. Nothing
		 * ties a flag to its matching counter, so setIsPraise and setPraiseCount must both be
		 * called to keep a post consistent.
		 */
		private int isCollect;
		private int isPraise;
		private int praiseCount;
		private String shortUrl;
		private String updateTime;
		private String url;
		private int userInfoId;
		private String userName;
		private int userType;
		private String videoImageUrl;
		private String videoUrl;

		public List<DiscussList.PraiseList> getPraiseList() {
			return praiseList;
		}

		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getAddress() {
			return address;
		}

		public int getCollectCount() {
			return collectCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getContent() {
			return content;
		}

		public int getDiscussId() {
			return discussId;
		}

		public String getHeadImage() {
			return headImage;
		}

		public int getIsCollect() {
			return isCollect;
		}

		public void setIsCollect(int isCollect) {
			this.isCollect = isCollect;
		}

		public int getIsPraise() {
			return isPraise;
		}

		public void setIsPraise(int isPraise) {
			this.isPraise = isPraise;
		}

		public int getPraiseCount() {
			return praiseCount;
		}

		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}

		public String getShortUrl() {
			return shortUrl;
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

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public String getVideoImageUrl() {
			return videoImageUrl;
		}

		public String getVideoUrl() {
			return videoUrl;
		}
	}
}
