/*
 * Plain bean for one item of the emoji panel: an image id, a name and a type. The type is compared
 * against Del_Type to tell the delete key apart from the emoji items.
 */
package com.talridex.entity;

/**
 * 表情面板中的一项
 */
public class Business {

	/** 删除键的类型 */
	public static final int Del_Type = 1;
	/** 表情在文本中的长度, 如 "[wk_emoji007]" */
	public static final int EMOJI_LENGTH = 13;

	private int imgId;
	private String name;
	private int type;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
