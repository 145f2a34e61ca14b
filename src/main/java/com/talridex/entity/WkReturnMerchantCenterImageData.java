/*
 * Holds a list of MerchantCenterImageList entries, each exposing one image URL string, next to a
 * StatusInfo, and both are readable only through getters.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMerchantCenterImageData {

	private List<MerchantCenterImageList> list;
	private StatusInfo statusInfo;

	public List<MerchantCenterImageList> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class MerchantCenterImageList {

		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
