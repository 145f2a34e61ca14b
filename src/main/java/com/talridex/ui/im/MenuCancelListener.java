/*
 * Dismisses the profile screen's menu dialog on click and does nothing else; menuDialog must
 * already exist.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * Closes the menu.
 */
class MenuCancelListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	MenuCancelListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuDialog.dismiss();
	}
}
