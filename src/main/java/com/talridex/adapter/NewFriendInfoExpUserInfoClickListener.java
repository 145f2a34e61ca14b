/*
 * Binds one row index to a click. The adapter's toUserInfo decides what opens, so the index must
 * still match the adapter's data when the row is tapped.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * Opens user info for the stored position through the adapter.
 */
class NewFriendInfoExpUserInfoClickListener implements View.OnClickListener {
	private final int position;
	final NewFriendInfoExpAdapter adapter;

	NewFriendInfoExpUserInfoClickListener(NewFriendInfoExpAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}
}
