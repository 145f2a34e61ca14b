/*
 * Immutable pair of image URL and index, both set once by the constructor; Serializable without a
 * declared serialVersionUID.
 */
package com.talridex.entity;

import java.io.Serializable;

/**
 * 图片浏览用: 图片地址及其在原列表中的序号
 */
@SuppressWarnings("serial")
public class Picture implements Serializable {

	private String imageUrl;
	private int index;

	public Picture(String imageUrl, int index) {
		this.imageUrl = imageUrl;
		this.index = index;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIndex() {
		return index;
	}
}
