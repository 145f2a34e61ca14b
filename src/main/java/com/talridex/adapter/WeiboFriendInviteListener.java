/*
 * Invite button handler that posts a what=205 message carrying the chosen Weibo user to the
 * adapter's handler, which performs the invite.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.WeiboUser;

class WeiboFriendInviteListener implements View.OnClickListener {
	final WeiboFriendAdapter adapter;
	private final WeiboUser user;

	WeiboFriendInviteListener(final WeiboFriendAdapter adapter, final WeiboUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = user;
		msg.what = 205;
		adapter.handler.sendMessage(msg);
	}
}
