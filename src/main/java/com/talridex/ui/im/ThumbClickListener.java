/*
 * Forwards header-icon clicks to onMenuKeyPressed on the profile screen and keeps no state of its
 * own.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * The header icon opens the same menu as the menu key.
 */
class ThumbClickListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	ThumbClickListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onMenuKeyPressed();
	}
}
