/*
 * Fetches the merchant's auth info on a worker thread and reports to the activity's handler. On
 * status code 1 it stores the data in merchantInfo and posts 25. Otherwise it posts 28 with an
 * error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMerchantInfoData;

/**
 * 加载商户信息
 * 
 */
class LoadMerchantInfoTask implements Runnable {
	final MerchantInfoActivity activity;

	LoadMerchantInfoTask(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		WkReturnMerchantInfoData returnMerchantInfo = RequestApi.requestMerchantAuthInfo(activity.context, activity.merchantId);
		// Set before posting so that InfoHandler's kind 7 branch handles a 25 result and refills
		// the screen.
		activity.resultKind = 7;
		handleMerchantData(returnMerchantInfo);
	}

	private void handleMerchantData(WkReturnMerchantInfoData returnMerchantInfo) {
		if (returnMerchantInfo != null) {
			if (WkApi.getStatusCode(returnMerchantInfo.getStatusInfo()) == 1) {
				activity.merchantInfo = returnMerchantInfo.getMerchantInfoData();
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activity.context, returnMerchantInfo.getStatusInfo());
				msg.what = 28;
				activity.handler.sendMessage(msg);
			}
		} else {
			// A null response also posts 28, with the error text built from a null status.
			Message msg = new Message();
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			msg.what = 28;
			activity.handler.sendMessage(msg);
		}
	}
}
