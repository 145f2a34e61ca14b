/*
 * Sends a cancel request for the detail screen's party and reports the outcome to the activity's
 * handler. run makes the request with the logged-in user's userInfoId and passes the StatusInfo to
 * handleStatus. handleStatus turns it into what 5 on status 1, or into what 24 carrying a WkApi
 * error text otherwise.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * 对当前活动发起请求的线程
 * 
 */
class PartyCancelTask implements Runnable {
	final MerchantActivityDetailActivity activity;

	PartyCancelTask(MerchantActivityDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Uses getUserInfoId, not getUserId.
		int userId = LoginSuccessInfo.getInstance(activity.context).getUserInfoId();
		// Blocking network call; run only off the UI thread.
		StatusInfo statusInfo = RequestApi.cancelParty(activity.context, activity.party.getPartyId(), userId);
		handleStatus(statusInfo);
	}

	private void handleStatus(StatusInfo statusInfo) {
		// A null response and a non-null failure both end in what 24, so the handler has only one
		// failure case to deal with.
		if (statusInfo != null) {
			if (WkApi.getStatusCode(statusInfo) == 1) {
				// Status 1 means success, sent as what 5; every other result becomes what 24 with
				// an error text.
				activity.handler.sendEmptyMessage(5);
			} else {
				// A new Message carries the error text in obj for the handler to show.
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context, statusInfo);
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			// A null response still yields a message through getErrorMessage(null).
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);
		}
	}
}
