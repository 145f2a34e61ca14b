/*
 * Input-dialog callback for the profile screen, fixed to one type at construction. On confirm it
 * passes the text to sendMessage for type 0 and to addFriend for any other type. Both confirm and
 * cancel dismiss the dialog.
 */
package com.talridex.ui.im;

import android.app.Dialog;

import com.talridex.widget.InputDialogCallback;

/**
 * Type 0 sends the entered text as a greeting; any other type saves it as the remark name.
 */
class ReplyDialogListener implements InputDialogCallback {

	final FriendInfoActivity activity;
	private final int type;

	ReplyDialogListener(FriendInfoActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onConfirm(Dialog dialog, String contentText) {
		if (type == 0) {
			activity.sendMessage(contentText);
		} else {
			activity.addFriend(contentText);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, String contentText) {
		dialog.dismiss();
	}
}
