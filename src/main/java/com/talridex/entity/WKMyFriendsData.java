/*
 * Describes one friend's profile: ids, nickname, avatar and background images, age, sex, birthday,
 * constellation, city, phone and signature. It is read-only; fields that were never written read
 * as 0 or null.
 */
package com.talridex.entity;

public class WKMyFriendsData {

	private int age;
	private String backgroundImage;
	private String birthday;
	private String city;
	private String constellation;
	private String headUrl;
	private String nickname;
	private String phone;
	private int sex;
	private String signature;
	private int userId;
	private int userInfoId;
	private int userType;

	public int getAge() {
		return age;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public int getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public int getUserType() {
		return userType;
	}
}
