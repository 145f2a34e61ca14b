/*
 * Mutable group row with one getter and setter per field and no checks; ownerId, size and type are
 * plain ints the class never relates to one another, so size is not tied to any member list.
 */
package com.talridex.entity;

/**
 * 群信息, 存于群表
 */
public class IMGroupInfo {

	private String address;
	/**
	 * Text, not a time value; nothing here parses or orders it.
	 */
	private String createTime;
	private int id;
	private String imageUrl;
	/**
	 * Stored as float, unlike the double coordinates in LocationInfo and MyLocation: near 31
	 * degrees a float steps by about 0.000002, so 31.2304162 is kept only to that step.
	 */
	private float latitude;
	private float longitude;
	/**
	 * messageNotice and showNickName are ints, not booleans, and any int is stored as given.
	 */
	private int messageNotice;
	private String name;
	/**
	 * Held as a String, so leading zeros or non-digit text pass through unchanged.
	 */
	private String number;
	private int ownerId;
	private String remark;
	private int showNickName;
	private int size;
	private int type;
	private int userType;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public int getMessageNotice() {
		return messageNotice;
	}

	public void setMessageNotice(int messageNotice) {
		this.messageNotice = messageNotice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getShowNickName() {
		return showNickName;
	}

	public void setShowNickName(int showNickName) {
		this.showNickName = showNickName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
