/*
 * One row per conversation, built through one of three constructors and then adjusted with
 * setters. The first constructor leaves id at 0, the third sets every field but groupId including
 * id, and the second records groupId but leaves userInfoId at 0. Serializable without a declared
 * serialVersionUID, so both ends must share the same field set.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 会话(通知)消息: 消息列表中每个会话的一行, 存于 notice 表
 */
@SuppressWarnings("serial")
public class IMNoticeMsg implements Serializable {

	private long id;
	private String title;
	private String content;
	private int status;
	private String from;
	private String to;
	private String time;
	/**
	 * Boxed Integer while every constructor takes int; the no-arg constructor leaves it null, so
	 * unboxing getType() to int before setType throws a NullPointerException.
	 */
	private Integer type;
	private int count;
	private int contactType;
	private int userInfoId;
	private String headUrl;
	private int chatType;
	private int userType;
	/** 群编号(仅由聊天界面的构造传入, 不入库) */
	private String groupId;

	public IMNoticeMsg() {

	}

	/**
	 * Shares its parameter count with the next constructor; overload resolution picks by the tenth
	 * and eleventh arguments, so a call passing 0 then a URL String there, as in (..., 0, url, 1,
	 * 2), lands here.
	 */
	public IMNoticeMsg(String title, String content, int status, String from, String to, String time, int type, int count, int contactType, int userInfoId, String headUrl, int chatType, int userType) {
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
		this.chatType = chatType;
		this.userType = userType;
	}

	/**
	 * 聊天界面发出消息后使用的顺序(ChatActivity.notifyNewMessage 传入 type 3, count 0): type 在
	 * count 之前, headUrl 在 groupId 之前, 无 userInfoId
	 */
	public IMNoticeMsg(String title, String content, int status, String from, String to, String time, int type, int count, int contactType, String headUrl, String groupId, int chatType, int userType) {
		this.title = title;
		this.content = content;
		this.status = status;
		this.from = from;
		this.to = to;
		this.time = time;
		this.count = count;
		this.type = type;
		this.contactType = contactType;
		this.headUrl = headUrl;
		this.groupId = groupId;
		this.chatType = chatType;
		this.userType = userType;
	}

	/**
	 * The only constructor that sets id, so it suits a row whose id is already known; the
	 * remaining parameters follow the first constructor's order.
	 */
	public IMNoticeMsg(long id, String title, String content, int status, String from, String to, String time, int type, int count, int contactType, int userInfoId, String headUrl, int chatType, int userType) {
		this.id = id;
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
		this.chatType = chatType;
		this.userType = userType;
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

	public Integer getType() {
		return type;
	}

	/**
	 * Accepts null, which restores the state left by the no-arg constructor.
	 */
	public void setType(Integer type) {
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

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
