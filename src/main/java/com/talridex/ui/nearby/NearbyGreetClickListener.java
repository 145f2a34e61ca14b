/*
 * Opens the friend-info screen for the user at a stored position in the fragment's visibleList;
 * the position is read when the click happens, so visibleList must still hold that entry.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.entity.WkReturnNearListData;
import com.talridex.util.xmpp.ScreenManager;

/** 
 * 点击气泡视图
 */
class NearbyGreetClickListener implements View.OnClickListener {

	final NearbyOverlay overlay;
	private final int position;

	NearbyGreetClickListener(final NearbyOverlay overlay, final int position) {
		this.overlay = overlay;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ScreenManager.getInstance().startNewFriendInfoActivity(overlay.nearbyFragment.context,
				((WkReturnNearListData.WkNearListData) overlay.nearbyFragment.visibleList.get(position))
						.getUserInfoId(), 0, "", 1);
	}

}
