/*
 * Popup menu option that opens the delete-friend confirmation and then dismisses the popup dialog.
 */
package com.talridex.ui.im;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

	final NewFriendInfoActivity activity;

	OptionClickListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showDeleteFriendDialog();
		this.activity.popupDialog.dismiss();
	}
}
