/*
 * Works the same way as FriendsterAvatarClickListener: it stores a user id at construction and
 * passes it to the adapter's toUserInfo on click.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 用户点击监听器
 * 
 */
class FriendsterUserClickListener implements OnClickListener {

	final FriendsterAdapter adapter;
	private final int userId;

	FriendsterUserClickListener(FriendsterAdapter adapter, int userInfoId) {
		this.adapter = adapter;
		userId = userInfoId;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(userId);

	}

}
