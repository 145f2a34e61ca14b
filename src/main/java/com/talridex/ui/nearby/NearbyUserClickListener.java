/*
 * Opens the friend-info screen for a user id captured when the bubble was built, using the
 * overlay's fragment context.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.util.xmpp.ScreenManager;

/** 
 * 点击个人气泡视图
 */
class NearbyUserClickListener implements View.OnClickListener {

	final NearbyOverlay overlay;
	private final int userInfoId;

	NearbyUserClickListener(final NearbyOverlay overlay, final int userInfoId) {
		this.overlay = overlay;
		this.userInfoId = userInfoId;
	}

	@Override
	public void onClick(View v) {
		ScreenManager.getInstance().startNewFriendInfoActivity(overlay.nearbyFragment.context, userInfoId, 0, "", 1);
	}
}
