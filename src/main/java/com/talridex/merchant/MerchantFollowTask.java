/*
 * Meant to run off the UI thread: it only reads fields of the activity and posts messages to
 * activity.handler, and never touches views itself.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * Sends the follow change of the merchant in currentPage for the logged-in user; 4 on success,
 * 28 with the error text otherwise.
 */
class MerchantFollowTask implements Runnable {
	final MerchantListActivity activity;

	MerchantFollowTask(MerchantListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo statusInfo = RequestApi.attentionMerchant(activity,
				LoginSuccessInfo.getInstance(activity).getUserInfoId(), activity.currentPage);
		// Success is read from getStatus directly; a null result goes to the error branch, where
		// getErrorMessage gets null.
		if (statusInfo != null && statusInfo.getStatus() == 1) {
			activity.handler.sendEmptyMessage(4);
		} else {
			Message message = new Message();
			message.what = 28;
			message.obj = WkApi.getErrorMessage(activity, statusInfo);
			activity.handler.sendMessage(message);
		}
	}
}
