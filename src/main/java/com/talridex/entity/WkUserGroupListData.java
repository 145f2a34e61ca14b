/*
 * A read-only view of one group entry: its location, address, creation time, ids, name, remark,
 * size and type. No constructor or setter is declared, so every field stays at its default (0, 0f
 * or null) unless code writes the private fields directly.
 */
package com.talridex.entity;

public class WkUserGroupListData {

	/**
	 * Coordinates are floats here, while the request classes use double.
	 */
	private float latitude;
	private float longitude;
	private String address;
	private String createTime;
	private int groupId;
	private String groupNumber;
	private String name;
	private String remark;
	private int size;
	private int type;
	private int userId;

	public float getLatitude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public int getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public int getUserId() {
		return userId;
	}
}
