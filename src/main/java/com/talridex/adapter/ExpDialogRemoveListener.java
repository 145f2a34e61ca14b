/*
 * Closes a custom dialog, then posts code 39 with the row position to the adapter's handler; only
 * the message code differs from the OK listener.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class ExpDialogRemoveListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final Dialog dialog;
	private final int position;

	ExpDialogRemoveListener(SeachExpAdapter adapter, Dialog dialog,
			int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message message = new Message();
		// The position is boxed into obj, so the receiver must read it from obj rather than from
		// arg1.
		message.obj = position;
		message.what = 39;
		adapter.handler.sendMessage(message);
	}

}
