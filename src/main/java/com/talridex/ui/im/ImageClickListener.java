/*
 * Opens the reply dialog as type 1 on the profile screen, but only when the reconnect service
 * reports status type 3. Under any other status the click does nothing.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.service.ReConnectService;

/**
 * The icon shown for friends (relation 3) opens the remark-name dialog, only while connected.
 */
class ImageClickListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	ImageClickListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ReConnectService.getConnectStatus(activity).getType() == 3) {
			activity.showReplyDialog(1, "修改备注", false);
		}
	}
}
