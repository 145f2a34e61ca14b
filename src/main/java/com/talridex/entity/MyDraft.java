/*
 * Mutable record of one locally saved draft, with one getter and setter per field and no checks.
 */
package com.talridex.entity;

/**
 * 本地草稿
 */
public class MyDraft {

	private String content;
	/**
	 * Lower-case i in draftid, so its accessors are getDraftid and setDraftid.
	 */
	private int draftid;
	/**
	 * A single String, so one draft carries at most one image reference here.
	 */
	private String imageUrl;
	private String time;
	private String title;
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDraftid() {
		return draftid;
	}

	public void setDraftid(int draftid) {
		this.draftid = draftid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
