/*
 * Starts out empty and is filled by its one setter; typeId stays 0 until it is set.
 */
package com.talridex.entity;

/**
 * Count request of one type.
 */
public class WkSubmitTypeDataCountInfo {
	
	private int typeId;
	
	public WkSubmitTypeDataCountInfo() {
		super();
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

}
