/*
 * Handles the confirm button of the delete-friend dialog by closing the dialog and then, only when
 * the connection status type is 3, running the deletion on a new background thread.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

import com.talridex.service.ReConnectService;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final NewFriendInfoActivity activity;

	DeleteConfirmListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (ReConnectService.getConnectStatus(this.activity).getType() == 3) {
			new Thread(new DeleteFriendRunnable(this)).start();
		}
	}

}
