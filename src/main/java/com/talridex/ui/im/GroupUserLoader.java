/*
 * Background job that fetches the scanned group's member list by barcode id and posts the outcome
 * to the activity handler. A reply with status 1 becomes code 25 carrying the list. Any other
 * status becomes code 28 carrying an error text from WkApi.getErrorMessage.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkReturnGroupUserListData;

class GroupUserLoader implements Runnable {
	final GroupScanInfoActivity activity;

	GroupUserLoader(final GroupScanInfoActivity activity) {
		this.activity = activity;
	}

	public void run() {
		deliverResult(RequestApi.requestGroupUsers(activity.context, activity.barcodeData.getId()));
	}

	private void deliverResult(final WkReturnGroupUserListData userListData) {
		if (userListData != null) {
			if (userListData.getStatusInfo().getStatus() == 1) {
				Message msg = new Message();
				msg.obj = userListData;
				msg.what = 25;
				activity.handler.sendMessage(msg);
			}
			else {
				Message msg = new Message();
				msg.obj = WkApi.getErrorMessage(activity.context, userListData.getStatusInfo());
				msg.what = 28;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			// With no reply at all there is no status to read, so a null StatusInfo is passed to
			// get the error text.
			msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo)null);
			msg.what = 28;
			activity.handler.sendMessage(msg);
		}
	}
}
