/*
 * Shows the "submitted" toast on the UI thread once a type 0 or 1 request passes the 500-friend
 * check in AddFriendRunnable, before the roster entry is made.
 */
package com.talridex.util.xmpp;

import android.content.Context;

import com.talridex.widget.DialogUtil;

class SubmittedToastRunnable implements Runnable {
	final AddFriendRunnable parent;
	private final Context context;

	SubmittedToastRunnable(final AddFriendRunnable parent,
			final Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public void run() {
		DialogUtil.showToast(context, "已经提交");
	}
}
