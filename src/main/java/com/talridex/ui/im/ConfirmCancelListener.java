/*
 * Only dismisses the dialog it was clicked in, leaving the friend and the screen as they were.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation without any other action.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {

	final FriendInfoActivity activity;

	ConfirmCancelListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
