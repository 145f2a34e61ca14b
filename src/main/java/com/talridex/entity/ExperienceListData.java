/*
 * Mutable, Serializable record of one experience item in a list. It shares most fields with
 * ExperienceDetailData and adds location, comments, a praise list and usefulness counts.
 * CommentData and the nested PraiseList are also Serializable, as Java serialization requires of
 * every object it reaches from here. Most fields have both accessors, but several are one-sided,
 * so check before assuming a value can be read back.
 */
package com.talridex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 体验列表的一项; 经 Intent 以 Serializable 传递
 */
@SuppressWarnings("serial")
public class ExperienceListData implements Serializable {

	/**
	 * Written only through setComment; there is no getter here, so the comments travel with the
	 * object but are not read through this class.
	 */
	private List<CommentData> comment;
	/**
	 * requestCode has a getter but no setter, so it holds only a value restored by
	 * deserialization, or 0.
	 */
	private int requestCode;
	private String address;
	private int commentCount;
	private String content;
	private int experienceId;
	private String headImage;
	private List<String> imageUrl;
	private int isCollect;
	private int isPraise;
	/**
	 * isUseful and usefulCount are read-only here in the same way as requestCode.
	 */
	private int isUseful;
	/**
	 * latitude and longitude default to 0.0, so an unset location reads as 0,0 and cannot be told
	 * from a real one by value alone.
	 */
	private double latitude;
	private double longitude;
	private int praiseCount;
	/**
	 * Typed as this class's own nested PraiseList, not DiscussList.PraiseList; the two are
	 * different types, and this one has no userType.
	 */
	private List<PraiseList> praiseList;
	/**
	 * Nothing ties the lengths of the id and name lists together; each setter replaces its own
	 * list independently.
	 */
	private List<Integer> productTypeId;
	private List<String> productTypeName;
	private List<Integer> productTypeTagId;
	private List<String> productTypeTagName;
	private String shortUrl;
	private String title;
	private int typeId;
	private String typeName;
	private String updateTime;
	private String url;
	private int usefulCount;
	private int userInfoId;
	private String userName;
	private String videoImageUrl;
	/**
	 * videoPublishPath has only a getter, unlike videoUrl and videoImageUrl, which can also be
	 * set.
	 */
	private String videoPublishPath;
	private String videoUrl;
	/**
	 * collectCount and contentAdd have setters but no getters in this class.
	 */
	private int collectCount;
	private String contentAdd;

	/**
	 * Stores the caller's list reference as given, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setComment(List<CommentData> comment) {
		this.comment = comment;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public void setContent(String content) {
		this.content = content;
	}

	public int getExperienceId() {
		return experienceId;
	}

	public void setExperienceId(int experienceId) {
		this.experienceId = experienceId;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	/**
	 * Replaces the whole list reference; passing null clears it, and getImageUrl then returns
	 * null.
	 */
	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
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

	public int getIsUseful() {
		return isUseful;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public List<PraiseList> getPraiseList() {
		return praiseList;
	}

	public List<Integer> getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(List<Integer> productTypeId) {
		this.productTypeId = productTypeId;
	}

	public List<String> getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(List<String> productTypeName) {
		this.productTypeName = productTypeName;
	}

	public List<Integer> getProductTypeTagId() {
		return productTypeTagId;
	}

	public void setProductTypeTagId(List<Integer> productTypeTagId) {
		this.productTypeTagId = productTypeTagId;
	}

	public List<String> getProductTypeTagName() {
		return productTypeTagName;
	}

	public void setProductTypeTagName(List<String> productTypeTagName) {
		this.productTypeTagName = productTypeTagName;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUsefulCount() {
		return usefulCount;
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

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public void setVideoImageUrl(String videoImageUrl) {
		this.videoImageUrl = videoImageUrl;
	}

	public String getVideoPublishPath() {
		return videoPublishPath;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public void setContentAdd(String contentAdd) {
		this.contentAdd = contentAdd;
	}

	/**
	 * Serializable so that the praise list survives Java serialization of the outer object; name
	 * has a setter but no getter here.
	 */
	@SuppressWarnings("serial")
	public static class PraiseList implements Serializable {

		private String headImage;
		private int userInfoId;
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

		public void setName(String name) {
			this.name = name;
		}
	}
}
