/*
 * A dialog button handler that dismisses the dialog, then posts a message with what 35 and the row
 * position in arg1, not obj, to the adapter's handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

/**
 * @ClassName ExpPositionMessageListener
 */
class ExpPositionMessageListener implements DialogInterface.OnClickListener {
    final ExpListAdapter adapter;
	private final int position;

	ExpPositionMessageListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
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
