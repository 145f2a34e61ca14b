/*
 * Carries a page of merchant entries with a StatusInfo. Each MerchantListData is read-only except
 * isFollow, which has a setter so the follow state can be changed in place on an entry already
 * held in the list.
 */
package com.talridex.entity;

import java.util.List;

public class WkReturnMerchantListData {

	private List<MerchantListData> list;
	private StatusInfo statusInfo;

	public List<MerchantListData> getList() {
		return list;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class MerchantListData {

		private int fansCount;
		/**
		 * isFollow and isOAuth are ints rather than booleans, so any value is accepted and an
		 * unset field reads as 0.
		 */
		private int isFollow;
		private int isOAuth;
		private String logo;
		private int merchantId;
		private String merchantName;
		private String productTypeName;
		private int userId;

		public int getFansCount() {
			return fansCount;
		}

		public int getIsFollow() {
			return isFollow;
		}

		public void setIsFollow(int isFollow) {
			this.isFollow = isFollow;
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
