/*
 * On a tap, posts a message with what 23 and the row position boxed in obj to the adapter's
 * handler. Unlike ExpConfirmMessageListener, it dismisses no dialog.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpDeleteMessageListener
 */
class ExpDeleteMessageListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;

	ExpDeleteMessageListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
