/*
 * Response to a merchant auth update, returning a MerchantAuth that holds only merchantId,
 * alongside a status block.
 */
package com.talridex.entity;

public class WkReturnUpdateMerchantAuthData {

	private MerchantAuth merchantAuth;
	private StatusInfo statusInfo;

	public MerchantAuth getMerchantAuth() {
		return merchantAuth;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public static class MerchantAuth {

		private int merchantId;

		public int getMerchantId() {
			return merchantId;
		}
	}
}
