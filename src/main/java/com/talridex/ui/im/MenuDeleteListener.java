/*
 * Opens the delete-friend dialog first, and only then dismisses the menu it was clicked from.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * Opens the delete confirmation and closes the menu.
 */
class MenuDeleteListener implements View.OnClickListener {

	final FriendInfoActivity activity;

	MenuDeleteListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteFriendDialog();
		activity.menuDialog.dismiss();
	}
}
