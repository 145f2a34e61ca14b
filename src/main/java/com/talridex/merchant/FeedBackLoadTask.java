/*
 * Fetches one page of merchant suggestions, 20 items starting at pageOffset, for the logged-in
 * user and merchant, and reports the result to the activity's handler. Offset 0 replaces suggests
 * and sends 21. A later offset stores the page in pendingSuggests and sends 20. A failed status or
 * a null response sends 28 with an error text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantSuggestListData;

class FeedBackLoadTask implements Runnable {
	final MerchantFeedBackActivity activity;

	FeedBackLoadTask(MerchantFeedBackActivity merchantFeedBackActivity) {
		this.activity = merchantFeedBackActivity;
	}

	@Override
	public void run() {
			WkReturnMerchantSuggestListData data = RequestApi.requestMerchantSuggestList(activity.context,
					LoginSuccessInfo.getInstance(activity.context).getUserId(),
					LoginSuccessInfo.getInstance(activity.context).getMerchantId(),
					activity.pageOffset, 20, 0);
			handleSuggestData(data);
	}
	
	private void handleSuggestData(WkReturnMerchantSuggestListData data) {
		if (data != null) {
			int code = WkApi.getStatusCode(data.getStatusInfo());
			if (code == 1) {
				// The offset decides which message is sent: 0 is a first load, so the handler
				// builds a new adapter on the new suggests list.
				if (activity.pageOffset == 0) {
					activity.suggests = data.getList();					
					activity.handler.sendEmptyMessage(21);
				} else {
					activity.pendingSuggests = data.getList();											
					activity.handler.sendEmptyMessage(20);
				}
			} else {
				Message msg = new Message();
				msg.what = 28;
				msg.obj = WkApi.getErrorMessage(activity.context, data.getStatusInfo());
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 28;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);
		}
	}

}
