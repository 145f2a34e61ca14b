/*
 * Runs on the looper of the thread that created it and turns result codes from the profile
 * screen's workers into view updates through the activity's fields and methods. Codes not listed,
 * 3 included, are ignored.
 */
package com.talridex.ui.im;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

/**
 * Applies worker-thread results to the old profile screen. Codes: 0 shows the loaded profile
 * (obj: optional error text), 1 shows an optional toast, 2 sets the remark name, 4 shows the share
 * thumbnails, 5 redraws the chat preview after a greeting.
 */
class FriendInfoHandler extends Handler {

	final FriendInfoActivity activity;

	FriendInfoHandler(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			// The profile is shown even when obj carries an error text, so showUserInfo has to
			// work with whatever data was loaded.
			activity.showUserInfo();
			if (!StringUtil.isNull(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (!StringUtil.isNull(msg.obj)) {
				DialogUtil.showToast(activity.context, (String) msg.obj);
			}
			break;
		case 2:
			// obj must be a String here, or the cast throws on the handler's thread.
			activity.nameText.setText((String) msg.obj);
			break;
		case 4:
			activity.showThumbnails();
			break;
		case 5:
			activity.showChatHistory();
			activity.updateActionButton();
			break;
		default:
			break;
		}
	}
}
