/*
 * Background job that submits the share record and turns the outcome into a handler message. run
 * uses shareInfo if it is set, otherwise shareInfoV2, and sends nothing if both are null.
 * handleResult posts 29 when the status code is 1, and 24 with an error text for any other code or
 * for a null status.
 */
package com.talridex.widget;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ShareRequestTask implements Runnable {

	private final ShareDialog owner;

	ShareRequestTask(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	@Override
	public void run() {
		if (owner.shareInfo != null) {
			// getShareJson first sets typeUrl to defaultUrl, so the request carries that url.
			StatusInfo status = WkApi.queryStatus(owner.context, "experience/experience_shareAndCollection.do", owner.getShareJson());
			handleResult(status);
		} else if (owner.shareInfoV2 != null) {
			StatusInfo status = RequestApi.shareCollectTopic(owner.context, owner.getShareJsonV2());
			handleResult(status);
		}
	}

	private void handleResult(StatusInfo status) {
		if (status != null) {
			if (WkApi.getStatusCode(status) == 1){
				owner.handler.sendEmptyMessage(29);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(owner.context, status);
				owner.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(owner.context, null);
			owner.handler.sendMessage(msg);
		}
	}

}
