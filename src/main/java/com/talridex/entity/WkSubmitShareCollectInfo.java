/*
 * Describes the item being shared or collected, with its type, id, image, link, content, title and
 * owner, plus the user-info id making the request and a platform flag; getters expose only the
 * image, link, content and user name.
 */
package com.talridex.entity;

/**
 * Share or collect request of an experience; flag is the share platform.
 */
public class WkSubmitShareCollectInfo {
	
	private int userInfoId;
	
	private int type;
	
	private int typeId;
	
	private String typeImage;
	
	private String typeUrl;
	
	private String content;
	
	private int flag;
	
	private String userName;
	
	private String title;
	
	/**
	 * typeUserInfoId is the last of ten constructor arguments, five of them int, so the order must
	 * be kept carefully.
	 */
	private int typeUserInfoId;
	
	public WkSubmitShareCollectInfo(int userInfoId, int type, int typeId,
			String typeImage, String typeUrl, String content, int flag,
			String userName, String title, int typeUserInfoId) {
		super();
		this.userInfoId = userInfoId;
		this.type = type;
		this.typeId = typeId;
		this.typeImage = typeImage;
		this.typeUrl = typeUrl;
		this.content = content;
		this.flag = flag;
		this.userName = userName;
		this.title = title;
		this.typeUserInfoId = typeUserInfoId;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public String getTypeUrl() {
		return typeUrl;
	}

	/**
	 * typeUrl is the one field that can change after construction; the other nine stay as they
	 * were passed.
	 */
	public void setTypeUrl(String typeUrl) {
		this.typeUrl = typeUrl;
	}

	public String getContent() {
		return content;
	}

	public String getUserName() {
		return userName;
	}

}
