/*
 * Shows the toast saying the 500-friend limit has been reached. subscribeIfNotFull posts it to the
 * UI thread.
 */
package com.talridex.util.xmpp;

import android.content.Context;

import com.talridex.widget.DialogUtil;

class FriendLimitToastRunnable implements Runnable {
	private final Context context;

	FriendLimitToastRunnable(final Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DialogUtil.showToast(context, "好友已达到上限值：500人");
	}
}
