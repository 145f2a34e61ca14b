/*
 * Describes a generic list row: a numeric key, an image URL, an image path, the two text lines and
 * a selected flag.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 通用两行列表项(上行 top, 下行 bottom); 经 Intent 以 Serializable 传递
 */
@SuppressWarnings("serial")
public class SupportListItemData implements Serializable {

	private int keyId;
	private String imageUrl;
	private String imagePath;
	private String top;
	private String bottom;
	private boolean selected;

	/**
	 * Leaves keyId at 0, selected at false and every string null.
	 */
	public SupportListItemData() {

	}

	public SupportListItemData(int keyId, String imageUrl, String imagePath, String top, String bottom, boolean selected) {
		this.keyId = keyId;
		this.imageUrl = imageUrl;
		this.imagePath = imagePath;
		this.top = top;
		this.bottom = bottom;
		this.selected = selected;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTop() {
		return top;
	}

	public String getBottom() {
		return bottom;
	}
}
