/*
 * Pairs a status with the merchant info returned by a merchant application, reusing
 * WkReturnMerchantInfoData.MerchantInfoData.
 */
package com.talridex.entity;

public class WkReturnApplyMerchantData {

	private WkReturnMerchantInfoData.MerchantInfoData merchantInfo;
	private StatusInfo statusInfo;

	public WkReturnMerchantInfoData.MerchantInfoData getMerchantInfo() {
		return merchantInfo;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}
}
