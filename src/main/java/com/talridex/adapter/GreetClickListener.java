/*
 * Runs after the user confirms and posts message 3 to the greet adapter's handler, with the row
 * position in arg1.
 */
package com.talridex.adapter;

import android.os.Message;

import com.talridex.widget.OnConfirmListener;

/**
 * 确认后通知适配器
 * 
 */
class GreetClickListener implements OnConfirmListener {

	final GreetAdapter adapter;
	private final int position;

	GreetClickListener(GreetAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		Message msg = new Message();
		msg.what = 3;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
