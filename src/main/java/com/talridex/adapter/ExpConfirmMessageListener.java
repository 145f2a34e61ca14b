/*
 * A menu-dialog button that first dismisses the dialog, then posts a message with what 23 and the
 * row position in obj to the adapter's handler. ExpDeleteMessageListener sends the same message
 * without a dialog.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpConfirmMessageListener
 * @Description 转发
 */
class ExpConfirmMessageListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;
	private final Dialog dialog;

	ExpConfirmMessageListener(ExpListAdapter expClass, Dialog dialog, int position) {
		this.adapter = expClass;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
