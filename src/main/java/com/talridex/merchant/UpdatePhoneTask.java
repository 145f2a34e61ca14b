/*
 * Sends both input fields and the merchant id as a contact phone change on a worker thread, sets
 * resultKind 1 and passes the returned status to handleStatus.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.StatusInfo;

/**
 * 修改联系方式
 * 
 */
class UpdatePhoneTask implements Runnable {
	final MerchantInfoActivity activity;

	UpdatePhoneTask(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		StatusInfo statusInfo = RequestApi.updateMerchantContactPhone(activity, activity.inputField.getText().toString(), activity.secondInputField.getText().toString(), activity.merchantId);
		activity.resultKind = 1;
		activity.handleStatus(statusInfo);
	}
}
