/*
 * A menu-dialog button that dismisses the dialog, then posts a message with what 39 and the row
 * position boxed in obj to the adapter's handler.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpSecondMessageListener
 * @Description 删除
 */
class ExpSecondMessageListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;
	private final Dialog dialog;

	ExpSecondMessageListener(ExpListAdapter expClass, Dialog dialog, int position) {
		this.adapter = expClass;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);

	}
}
