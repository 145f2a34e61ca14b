/*
 * Serializable holder of an id and a remark that is read-only from outside; nothing here sets
 * either field.
 */
package com.talridex.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BarcodeData implements Serializable {

	private int id;
	private String remark;

	public int getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}
}
