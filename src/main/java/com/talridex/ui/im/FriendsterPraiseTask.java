/*
 * Sends a praise for the item at selectedPosition on a worker thread, calling experienceOperation
 * with type 1, the device id and the logged-in user id. Status code 1 sends message 31, which adds
 * the praise locally. Anything else sends message 24 with WkApi's error text.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.CommonUtils;

class FriendsterPraiseTask implements Runnable {
	private final FriendsterFragment fragment;

	FriendsterPraiseTask(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		FriendsterFragment f = fragment;
		// selectedPosition is read on this worker thread, so it must not change between choosing
		// the item and this call.
		StatusInfo statusInfo = RequestApi.experienceOperation(f.context,
				1, f.dynamicList.get(f.selectedPosition).getTypeId(),
				CommonUtils.getDeviceId(f.context),
				LoginSuccessInfo.getInstance(f.context).getUserInfoId());
		handleResult(statusInfo);
	}

	private void handleResult(final StatusInfo result) {
		FriendsterFragment f = fragment;
		if (result != null) {
			int statusCode = WkApi.getStatusCode(result);
			if (statusCode == 1) {
				f.handler.sendEmptyMessage(31);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(f.context, result);
				f.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(f.context, null);
			f.handler.sendMessage(msg);
		}
	}
}
