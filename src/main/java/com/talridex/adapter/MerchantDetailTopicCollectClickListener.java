/*
 * Passes the tap on a topic row's collect control to the adapter's handler instead of acting here,
 * so the handler does the work.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Sends the row position boxed as an Integer in obj under code 23.
 */
class MerchantDetailTopicCollectClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicCollectClickListener(
			MerchantDetailTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		Message message = new Message();
		// Autoboxed to Integer, so the receiver has to cast obj back to Integer.
		message.obj = position;
		message.what = 23;
		adapter.handler.sendMessage(message);
	}

}
