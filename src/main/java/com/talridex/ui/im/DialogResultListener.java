/*
 * Routes the confirmed text of an input dialog by the type given at construction: 0 sends it as a
 * message through the activity, and any other value saves it as the remark name.
 */
package com.talridex.ui.im;

import android.app.Dialog;

import com.talridex.widget.InputDialogCallback;

class DialogResultListener implements InputDialogCallback {
	final NewFriendInfoActivity activity;
	private final int type;

	DialogResultListener(NewFriendInfoActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onConfirm(Dialog dialog, String contentText) {
		if (this.type == 0) {
			this.activity.sendMessage(contentText);
		} else {
			this.activity.setRemarkName(contentText);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, String contentText) {
		dialog.dismiss();
	}

}
