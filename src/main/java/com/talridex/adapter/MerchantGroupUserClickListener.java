/*
 * Opens a screen for a tapped group member. When the member's user id equals the logged-in user's
 * id, it opens MerchantInfoActivity. Otherwise it starts a chat with that member through
 * ScreenManager, passing the id, JID and nickname.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;

import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 用户信息的监听类
 */
class MerchantGroupUserClickListener implements View.OnClickListener {

	final MerchantGroupUserAdapter adapter;
	private final IMGroupUser user;

	MerchantGroupUserClickListener(MerchantGroupUserAdapter adapter, final IMGroupUser user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(final View v) {
		if (user.getUserId() == LoginSuccessInfo.getInstance(adapter.context)
				.getUserId()) {
			Intent intent = new Intent(adapter.context, MerchantInfoActivity.class);
			adapter.context.startActivity(intent);
		} else {
			ScreenManager.getInstance().startChatActivity(adapter.context, user.getUserId(), user.getUserJid(),
					user.getNickName(), 3, 0);
		}
	}

}
