/*
 * Closes a custom dialog, then posts message code 23 with the row position to the adapter's
 * handler, which does the follow-up work for that row.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class ExpDialogOkListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final Dialog dialog;
	private final int position;

	ExpDialogOkListener(SeachExpAdapter adapter, Dialog dialog,
			int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message message = new Message();
		// The position is boxed as an Integer in obj, not put in arg1 as the code 35 listener
		// does, so receivers must read it from obj.
		message.obj = position;
		message.what = 23;
		adapter.handler.sendMessage(message);
	}

}
