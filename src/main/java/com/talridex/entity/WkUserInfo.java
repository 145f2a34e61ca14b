/*
 * A read-only profile of one user: personal details, verification states, activity counts and a
 * list of tags. With no setters and only the default constructor, fields keep Java defaults until
 * written directly, so a missing value reads as 0 or null instead of failing.
 */
package com.talridex.entity;

import java.util.List;

/**
 * 用户资料
 */
public class WkUserInfo {

	/**
	 * age is its own int field beside birthday, and nothing here derives one from the other.
	 */
	private int age;
	private String backgroundImage;
	private String birthday;
	private String city;
	private String constellation;
	private int demandCount;
	private String email;
	/**
	 * emailStatus, passwordStatus and phoneStatus are plain ints, and this class does not fix the
	 * meaning of any of their values.
	 */
	private int emailStatus;
	private int experienceCount;
	private int experiencePhotoCount;
	private int followCount;
	private int gender;
	private String headUrl;
	private String nickname;
	private int passwordStatus;
	private String phone;
	private int phoneStatus;
	private int score;
	private int shareCount;
	private String signature;
	/**
	 * tagList is null, not empty, until it is filled, so callers must check it before iterating.
	 */
	private List<UserTag> tagList;
	private int topicCount;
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

	public int getDemandCount() {
		return demandCount;
	}

	public String getEmail() {
		return email;
	}

	public int getEmailStatus() {
		return emailStatus;
	}

	public int getExperienceCount() {
		return experienceCount;
	}

	public int getExperiencePhotoCount() {
		return experiencePhotoCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public int getGender() {
		return gender;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPasswordStatus() {
		return passwordStatus;
	}

	public String getPhone() {
		return phone;
	}

	public int getPhoneStatus() {
		return phoneStatus;
	}

	public int getScore() {
		return score;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getSignature() {
		return signature;
	}

	public List<UserTag> getTagList() {
		return tagList;
	}

	public int getTopicCount() {
		return topicCount;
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

	/**
	 * Because UserTag is a static nested class, it can be built without a WkUserInfo. The
	 * no-argument constructor leaves id at 0 and name null, while the other constructor sets both.
	 */
	public static class UserTag {

		private int id;
		private String name;

		public UserTag() {

		}

		public UserTag(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
