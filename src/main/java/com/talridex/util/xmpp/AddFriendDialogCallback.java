/*
 * Connects the verification-note dialog to the friend request. On confirm, the typed text becomes
 * the reason and is passed to RosterRequestSender.sendAddFriendRequest along with the stored
 * target and source details. Either button closes the dialog.
 */
package com.talridex.util.xmpp;

import android.app.Dialog;
import android.content.Context;

import com.talridex.widget.InputDialogCallback;

class AddFriendDialogCallback implements InputDialogCallback {
	private final Context context;
	private final int type;
	private final String jid;
	private final int userInfoId;
	private final int fromType;

	AddFriendDialogCallback(final Context context, final int type, final String jid,
			final int userInfoId, final int fromType) {
		this.context = context;
		this.type = type;
		this.jid = jid;
		this.userInfoId = userInfoId;
		this.fromType = fromType;
	}

	@Override
	public void onConfirm(Dialog dialog, String content) {
		// The request runs on its own thread, so the dialog closes at once without waiting for the
		// network work.
		RosterRequestSender.sendAddFriendRequest(context, type,
				jid, userInfoId, content, fromType);
		dialog.dismiss();
	}

	@Override
	public void onCancel(Dialog dialog, String content) {
		dialog.dismiss();
	}
}
