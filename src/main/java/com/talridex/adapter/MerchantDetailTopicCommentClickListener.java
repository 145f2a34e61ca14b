/*
 * Lets the comment control of a topic row pass its row index to the adapter's handler instead of
 * acting directly. The handler reads the index back from obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Sends the row position boxed as an Integer in obj under code 33; the position can never change
 * after construction.
 */
class MerchantDetailTopicCommentClickListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;
	public MerchantDetailTopicCommentClickListener(MerchantDetailTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	private int position;
	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = position;
		message.what = 33;
		// sendMessage only queues the message, so the handler runs after this click returns.
		adapter.handler.sendMessage(message);
	}

}
