/*
 * Holds the file name and image URL returned by an upload.
 */
package com.talridex.entity;

/**
 * 上传文件的返回: 文件名与访问地址
 */
public class UploadData {

	private String fileName;
	private String imageUrl;

	public String getFileName() {
		return fileName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
