package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Closes the dialog, then posts message what=39 with the row position in obj to the adapter's
 * handler.
 */
class DialogCancelClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	private final Dialog dialog;
	private final int position;

	DialogCancelClickListener(HomeExpAdapter adapter,final Dialog dialog, final int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Uses the same what=39 message as HomeExpReportClickListener, so the handler cannot tell the two
		// sources apart.
		Message msg = new Message();
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);
	}
}
