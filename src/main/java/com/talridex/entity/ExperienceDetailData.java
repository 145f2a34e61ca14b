package com.talridex.entity;

import java.util.List;

/**
 * Read-only record of one experience's full details, with no setters or constructor, so values
 * arrive only through deserialization. Unlike ExperienceListData, it is not Serializable and
 * carries no location, comments, praise list or usefulness counts.
 */
public class ExperienceDetailData {

	private List<String> imageUrl;
	/**
	 * productTypeId and productTypeName are separate lists, and so are the tag id and tag name
	 * lists; nothing here checks that the lengths of the paired lists match.
	 */
	private List<Integer> productTypeId;
	private List<String> productTypeName;
	private List<Integer> productTypeTagId;
	private List<String> productTypeTagName;
	private String address;
	private int collectCount;
	private int commentCount;
	private String content;
	/**
	 * contentAdd is kept apart from content and has its own getter; no merge of the two happens
	 * here.
	 */
	private String contentAdd;
	private int experienceId;
	private String headImage;
	/**
	 * isCollect and isPraise are int flags, stored apart from collectCount and praiseCount, so any
	 * agreement between a flag and its count comes from the source data.
	 */
	private int isCollect;
	private int isPraise;
	private int praiseCount;
	private String shortUrl;
	private String title;
	private int typeId;
	private String typeName;
	private String updateTime;
	/**
	 * Both url and shortUrl are kept; neither is derived from the other here.
	 */
	private String url;
	private int userInfoId;
	private String userName;
	/**
	 * videoImageUrl and videoUrl are independent strings, and either can be null when a record has
	 * no video.
	 */
	private String videoImageUrl;
	private String videoUrl;

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public List<Integer> getProductTypeId() {
		return productTypeId;
	}

	public List<String> getProductTypeName() {
		return productTypeName;
	}

	public List<Integer> getProductTypeTagId() {
		return productTypeTagId;
	}

	public List<String> getProductTypeTagName() {
		return productTypeTagName;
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

	public String getContent() {
		return content;
	}

	public String getContentAdd() {
		return contentAdd;
	}

	public int getExperienceId() {
		return experienceId;
	}

	public String getHeadImage() {
		return headImage;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public String getShortUrl() {
		return shortUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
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

	public String getVideoImageUrl() {
		return videoImageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
