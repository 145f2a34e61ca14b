/*
 * Posts the delete JSON built by the fragment to im/im_dynamicDelete.do on a worker thread, then
 * reports back to the fragment's handler. A status code of 1 sends message 36, which removes the
 * row. Any other outcome sends message 24 with WkApi's error text.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class FriendsterDeleteTask implements Runnable {
	private final FriendsterFragment fragment;

	FriendsterDeleteTask(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		FriendsterFragment f = fragment;
		StatusInfo result = WkApi.postAndParse(
				f.context,
				"im/im_dynamicDelete.do",
				f.buildDeleteJson(),
				StatusInfo.class);
		handleResult(result);
	}

	private void handleResult(final StatusInfo result) {
		FriendsterFragment f = fragment;
		if (result != null) {
			int statusCode = WkApi.getStatusCode(result);
			if (statusCode == 1) {
				f.handler.sendEmptyMessage(36);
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
