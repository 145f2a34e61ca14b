/*
 * Request body pairing a userTypeId with a fileName string, both fixed at construction.
 */
package com.talridex.entity;

/**
 * Chat file delete request (im/im_deleteFile.do).
 */
public class WkSubmitDeleteFileInfo {
	
	private int userTypeId;
	
	private String fileName;
	
	public WkSubmitDeleteFileInfo(int userTypeId, String fileName) {
		super();
		this.userTypeId = userTypeId;
		this.fileName = fileName;
	}

}
