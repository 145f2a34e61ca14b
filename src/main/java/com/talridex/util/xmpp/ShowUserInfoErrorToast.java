/*
 * Shows the toast saying the user's information is wrong and asking to refresh and add again.
 * addFriend posts it when the jid is blank or is the user's own.
 */
package com.talridex.util.xmpp;

import android.content.Context;

import com.talridex.widget.DialogUtil;

class ShowUserInfoErrorToast implements Runnable {
	private final Context context;

	ShowUserInfoErrorToast(final Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DialogUtil.showToast(context, "该用户信息出错，请重新刷新后添加");
	}
}
