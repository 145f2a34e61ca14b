/*
 * Bean for one topic in a topic list, read by Gson through DiscussListType and also built directly
 * with the long constructor. The counters and the isPraise and isCollect flags have setters so a
 * row can change in place, while the other fields are read-only. Only the nested PraiseList is
 * Serializable; DiscussList itself is not, so it cannot be put into an Intent as a Serializable.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表的一项
 */
public class DiscussList {

	private int discussId;
	private int userInfoId;
	private String headImage;
	private String name;
	private String address;
	private String content;
	private List<String> imageUrl;
	private int praiseCount;
	private int commentCount;
	private int collectCount;
	/**
	 * isPraise and isCollect are ints, not booleans; nothing here limits them to 0 and 1.
	 */
	private int isPraise;
	private int isCollect;
	private String videoImageUrl;
	private String videoUrl;
	private String url;
	private String shortUrl;
	private String updateTime;
	private int userType;
	private int type;
	/**
	 * Has no setter and is not filled by either constructor, so it stays null unless set by
	 * deserialization.
	 */
	private List<PraiseList> praiseList;
	private int shareCount;
	private String title;
	private String userName;

	/**
	 * Leaves every field at its default: 0 for ints and null for strings and lists.
	 */
	public DiscussList() {

	}

	/**
	 * Fills nineteen fields in the listed order; praiseList, shareCount, title and userName are
	 * not parameters, so they stay null or 0. Several adjacent parameters share a type (five ints
	 * in a row, several strings), so a swapped argument compiles and fails silently.
	 */
	public DiscussList(int discussId, int userInfoId, String headImage, String name, String address, String content, List<String> imageUrl, int praiseCount, int commentCount, int collectCount, int isPraise, int isCollect, String videoImageUrl, String videoUrl, String url, String shortUrl, String updateTime, int userType, int type) {
		this.discussId = discussId;
		this.userInfoId = userInfoId;
		this.headImage = headImage;
		this.name = name;
		this.address = address;
		this.content = content;
		this.imageUrl = imageUrl;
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

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * praiseCount and isPraise are set separately, so code that flips one must update the other
	 * itself to keep them consistent.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * commentCount can be set, but no comment list is kept here, so the count is not checked
	 * against any list.
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public int getIsPraise() {
		return isPraise;
	}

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

	public String getVideoUrl() {
		return videoUrl;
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

	public List<PraiseList> getPraiseList() {
		return praiseList;
	}

	public int getShareCount() {
		return shareCount;
	}

	/**
	 * shareCount can be changed only through this setter, since the constructors never set it.
	 */
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Serializable unlike the outer class; name has a setter but no getter, while headImage,
	 * userInfoId and userType can be both read and written.
	 */
	@SuppressWarnings("serial")
	public static class PraiseList implements Serializable {

		private String headImage;
		private int userInfoId;
		private int userType;
		private String name;

		public String getHeadImage() {
			return headImage;
		}

		public void setHeadImage(String headImage) {
			this.headImage = headImage;
		}

		public int getUserInfoId() {
			return userInfoId;
		}

		public void setUserInfoId(int userInfoId) {
			this.userInfoId = userInfoId;
		}

		public int getUserType() {
			return userType;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
