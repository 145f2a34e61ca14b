/*
 * Pairs a status with a list of followed merchants; each item gives merchant id and name, a user
 * id, logo, product type name, fan count and an isOAuth flag.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnAttentionMerchantListData {

	/**
	 * Reads null rather than empty when never set, so check it before looping.
	 */
	private List<AttentionMerchantListData> list;
	private StatusInfo statusInfo;

	public List<AttentionMerchantListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class AttentionMerchantListData {

		private int fansCount;
		private int isOAuth;
		private String logo;
		private int merchantId;
		private String merchantName;
		private String productTypeName;
		private int userId;

		public int getFansCount() {
			return fansCount;
		}

		public int getIsOAuth() {
			return isOAuth;
		}

		public String getLogo() {
			return logo;
		}

		public int getMerchantId() {
			return merchantId;
		}

		public String getMerchantName() {
			return merchantName;
		}

		public String getProductTypeName() {
			return productTypeName;
		}

		public int getUserId() {
			return userId;
		}
	}
}
