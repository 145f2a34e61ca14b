/*
 * Stores one user id at creation and, when the avatar is clicked, passes it to
 * FriendsterAdapter.toUserInfo.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 头像点击事件
 *
 */
class FriendsterAvatarClickListener implements OnClickListener {
	
	final FriendsterAdapter adapter;
	private final int userId;

	FriendsterAvatarClickListener(FriendsterAdapter adapter, int userInfoId) {
		this.adapter = adapter;
		userId = userInfoId;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(userId);
	}

}
