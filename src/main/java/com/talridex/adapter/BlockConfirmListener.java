/*
 * Click handler for a dialog button that closes the dialog and passes the row position to the
 * adapter's handler as message code 39.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class BlockConfirmListener implements
		View.OnClickListener {
	private final Dialog dialog;
	private final int position;
	final NewFriendInfoExpAdapter adapter;

	BlockConfirmListener(NewFriendInfoExpAdapter adapter, Dialog dialog,
			int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before posting because sendMessage only queues the message, and
		// the handler acts on it later.
		dialog.dismiss();
		Message msg = new Message();
		// The position is boxed as an Integer in obj, so the handler must read obj and not arg1.
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);
	}
}
