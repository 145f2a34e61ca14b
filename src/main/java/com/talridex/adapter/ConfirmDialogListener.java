/*
 * Button handler for a DialogInterface dialog that dismisses it and sends message code 35 to the
 * adapter's handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	private final int position;
	final NewFriendInfoExpAdapter adapter;
	
	ConfirmDialogListener(NewFriendInfoExpAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 35;
		// Unlike the other listeners here, this one puts the position in arg1, so the handler for
		// code 35 must read msg.arg1 rather than msg.obj.
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
