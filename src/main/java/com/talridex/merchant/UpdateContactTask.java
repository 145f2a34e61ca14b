/*
 * Sends the normalized newContact on a worker thread, sets resultKind 2, the value InfoHandler's
 * contact branch matches, and passes the status to handleStatus.
 */
package com.talridex.merchant;

import com.talridex.api.RequestApi;
import com.talridex.entity.StatusInfo;
import com.talridex.util.StringUtil;

/**
 * 修改联系人
 * 
 */
class UpdateContactTask implements Runnable {
	final MerchantInfoActivity activity;

	UpdateContactTask(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		StatusInfo statusInfo = RequestApi.updateMerchantContact(activity, activity.merchantId, StringUtil.normalizeText(activity.newContact));
		activity.resultKind = 2;
		activity.handleStatus(statusInfo);
	}
}
