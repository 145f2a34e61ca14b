/*
 * Shows the same "submitted" toast for a type 2 request once it passes the friend limit check,
 * before the subscription is approved and the server is told.
 */
package com.talridex.util.xmpp;

import android.content.Context;

import com.talridex.widget.DialogUtil;

class SubmittedToastRunnable2 implements Runnable {
	final AddFriendRunnable parent;
	private final Context context;

	SubmittedToastRunnable2(final AddFriendRunnable parent,
			final Context context) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	public void run() {
		DialogUtil.showToast(context, "已经提交");
	}
}
