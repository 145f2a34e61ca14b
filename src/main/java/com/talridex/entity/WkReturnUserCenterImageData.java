/*
 * Response listing user center images, each entry holding a single imageUrl, plus a status block.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnUserCenterImageData {

	private List<UserCenterImageList> list;
	private StatusInfo statusInfo;

	public List<UserCenterImageList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class UserCenterImageList {

		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
