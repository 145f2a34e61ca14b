/*
 * Dialog button listener that dismisses the dialog and then posts a message to the adapter's
 * handler. The message has what set to 35 and the row position in arg1, whichever button was
 * pressed.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final HomeExpAdapter adapter;
	private final int position;

	DeleteConfirmListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 35;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
