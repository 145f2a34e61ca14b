/*
 * Flat message record with a getter and setter for most fields and no logic, so every value is
 * whatever the last setter call left. Because it is Serializable without a declared
 * serialVersionUID, the runtime derives one from the class shape, so both ends passing an instance
 * must use the same set of fields.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 聊天消息, 存于聊天记录表, 经广播以 Serializable 传递
 */
@SuppressWarnings("serial")
public class IMChatMsg implements Serializable {

	/**
	 * The only long field; the other numeric fields are int, so an id above 2147483647 must not be
	 * copied into one of them.
	 */
	private long id;
	private int chatType;
	private String content;
	private int contentType;
	/**
	 * Kept as text, so its format and ordering are whatever the writer supplies; nothing here
	 * parses or checks it.
	 */
	private String date;
	private String fromJid;
	private int fromUserType;
	/**
	 * Like every int here, reads 0 until set, so a stored 0 cannot be told apart from a value
	 * never set.
	 */
	private int progress;
	private int status;
	private String toJid;
	private int toUserType;
	private int type;
	private int userId;
	private String vedioImage;
	private int voiceTime;
	private String xPacketId;
	private int delUserId;
	private int groupChange;
	private int receiveType;

	public void setId(long id) {
		this.id = id;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFromJid() {
		return fromJid;
	}

	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public int getFromUserType() {
		return fromUserType;
	}

	public void setFromUserType(int fromUserType) {
		this.fromUserType = fromUserType;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getToJid() {
		return toJid;
	}

	public void setToJid(String toJid) {
		this.toJid = toJid;
	}

	public int getToUserType() {
		return toUserType;
	}

	public void setToUserType(int toUserType) {
		this.toUserType = toUserType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getVedioImage() {
		return vedioImage;
	}

	public void setVedioImage(String vedioImage) {
		this.vedioImage = vedioImage;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	/**
	 * The lower-case x after get and set matches the field name; code that finds accessors by name
	 * depends on this exact spelling.
	 */
	public String getxPacketId() {
		return xPacketId;
	}

	public void setxPacketId(String xPacketId) {
		this.xPacketId = xPacketId;
	}

	public void setDelUserId(int delUserId) {
		this.delUserId = delUserId;
	}

	public void setGroupChange(int groupChange) {
		this.groupChange = groupChange;
	}

	public void setReceiveType(int receiveType) {
		this.receiveType = receiveType;
	}

	public int getDelUserId() {
		return delUserId;
	}

	public int getGroupChange() {
		return groupChange;
	}

	public int getReceiveType() {
		return receiveType;
	}
}
