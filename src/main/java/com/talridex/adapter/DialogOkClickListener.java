/*
 * Click listener for a dialog's confirm view. It dismisses the stored dialog and then posts a
 * message to the adapter's handler, with what set to 23 and the row position boxed as an Integer
 * in obj.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class DialogOkClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	private final Dialog dialog;
	private final int position;

	DialogOkClickListener(HomeExpAdapter adapter,final Dialog dialog, final int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
