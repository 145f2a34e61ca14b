/*
 * Mutable contact record of profile text, numeric identifiers and presence values, each with its
 * own setter. Nothing in the class derives one field from another, so age and birthday, or name
 * and nickName, can disagree unless the caller keeps them in step. Serializable without a declared
 * serialVersionUID, so both ends must share the same field set.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 联系人(花名册用户), 经广播以 Serializable 传递
 */
@SuppressWarnings("serial")
public class IMUser implements Serializable {

	/**
	 * Stored as given, not computed from birthday; a birthday update does not change it.
	 */
	private int age;
	private String backgroundImage;
	private String birthday;
	private String city;
	private String constellation;
	private String headImage;
	/**
	 * Text identifier kept apart from the numeric userId and userInfoId; the class does not map
	 * one to another.
	 */
	private String jid;
	private String name;
	private String nickName;
	private String phone;
	/**
	 * sex and subscriptionType are plain ints with no range check, so any value is stored.
	 */
	private int sex;
	private String signature;
	private int subscriptionType;
	/**
	 * userId and userInfoId are separate ints; setting one leaves the other at 0.
	 */
	private int userId;
	private int userInfoId;
	private int userType;
	/**
	 * available and status start as false and 0 on a new instance.
	 */
	private boolean available;
	private int status;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(int subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
