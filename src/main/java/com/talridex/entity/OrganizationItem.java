/*
 * Immutable row apart from its list: the constructor takes all ten values for both row kinds, so a
 * department row still receives userId, phone, nickname and duty arguments.
 */
package com.talridex.entity;

import java.util.List;

/**
 * 组织架构列表的一行: type 0 为部门, 1 为员工
 */
public class OrganizationItem {

	private int type;
	private int id;
	private String name;
	private String imageUrl;
	private String createTime;
	private List<Auth> list;
	private int userId;
	private String phone;
	private String nickname;
	private String duty;

	public OrganizationItem(int type, int id, String name, String imageUrl, String createTime, List<Auth> list, int userId, String phone, String nickname, String duty) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
		this.createTime = createTime;
		// Stores the caller's list reference, and getList returns that same object, so changes
		// made through either side show in both.
		this.list = list;
		this.userId = userId;
		this.phone = phone;
		this.nickname = nickname;
		this.duty = duty;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<Auth> getList() {
		return list;
	}

	/**
	 * The only setter; it swaps the whole list.
	 */
	public void setList(List<Auth> list) {
		this.list = list;
	}

	public int getUserId() {
		return userId;
	}

	public String getPhone() {
		return phone;
	}

	public String getNickname() {
		return nickname;
	}

	public String getDuty() {
		return duty;
	}
}
