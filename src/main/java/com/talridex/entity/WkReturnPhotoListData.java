/*
 * Response holder pairing a photo list with a status block; nothing here assigns the fields, so
 * they stay null or 0 unless filled from outside.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnPhotoListData {

	private List<Photo> list;
	private StatusInfo statusInfo;

	public List<Photo> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class Photo {

		private String imageUrl;
		private int photoId;

		public String getImageUrl() {
			return imageUrl;
		}

		public int getPhotoId() {
			return photoId;
		}
	}
}
