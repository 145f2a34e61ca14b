/*
 * Mutable message record shaped like IMNoticeMsg minus chatType, userType and groupId. The
 * field-setting constructor never assigns id, so it stays 0 until setId. Serializable without a
 * declared serialVersionUID, so both ends must share the same field set.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 其他消息(打招呼、好友请求等), 存于 other 表
 */
@SuppressWarnings("serial")
public class IMOtherMsg implements Serializable {

	private long id;
	private String title;
	private String content;
	private int status;
	private String from;
	private String to;
	private String time;
	/**
	 * A primitive int, unlike the Integer type in IMNoticeMsg, so the no-arg constructor leaves it
	 * 0 rather than null and getType() never throws on unboxing.
	 */
	private int type;
	/**
	 * Any int is stored as given, including negative counts; nothing here increments or caps it.
	 */
	private int count;
	private int contactType;
	private int userInfoId;
	private String headUrl;

	public IMOtherMsg() {

	}

	/**
	 * Arguments follow field order; id is left to setId, so a freshly built instance and one given
	 * its id differ only there.
	 */
	public IMOtherMsg(String title, String content, int status, String from, String to, String time, int type, int count, int contactType, int userInfoId, String headUrl) {
		this.title = title;
		this.content = content;
		this.status = status;
		this.from = from;
		this.to = to;
		this.time = time;
		this.type = type;
		this.count = count;
		this.contactType = contactType;
		this.userInfoId = userInfoId;
		this.headUrl = headUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public void setUserInfoId(int userInfoId) {
		this.userInfoId = userInfoId;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
}
