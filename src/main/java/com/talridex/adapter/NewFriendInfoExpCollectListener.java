/*
 * Ties a dialog button to one row. The dialog and the index are fixed when the listener is built,
 * and a click passes the index to the adapter's handler.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Confirm button for delete: closes the dialog, then sends message 23 with the position.
 */
class NewFriendInfoExpCollectListener implements
		View.OnClickListener {
	private final Dialog dialog;
	private final int position;
	final NewFriendInfoExpAdapter adapter;
	
	NewFriendInfoExpCollectListener(NewFriendInfoExpAdapter adapter, Dialog dialog, int index) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first, so the dialog is already closed when the handler processes the queued
		// message.
		dialog.dismiss();
		Message msg = new Message();
		// The position goes in obj, matching the other message-23 sender in this package.
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
