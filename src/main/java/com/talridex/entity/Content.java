/*
 * Contact list row that cannot change after construction, except for contentType, which alone has
 * a setter so a row's kind can be changed later.
 */
package com.talridex.entity;

/**
 * 联系人列表的一行(按首字母分组)
 */
public class Content {

	private String letter;
	private String name;
	private String image;
	private int userId;
	private int userInfoId;
	private String jid;
	private int contentType;

	/**
	 * Arguments are stored as given. letter is not derived from name here, so callers must pass
	 * the grouping letter themselves, and it must agree with how the list is grouped.
	 */
	public Content(String letter, String name, String image, int userId, int userInfoId, String jid, int contentType) {
		this.letter = letter;
		this.name = name;
		this.image = image;
		this.userId = userId;
		this.userInfoId = userInfoId;
		this.jid = jid;
		this.contentType = contentType;
	}

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserInfoId() {
		return userInfoId;
	}

	public String getJid() {
		return jid;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
}
