/*
 * Reports a long press on a saved item to the adapter's handler as message 201, with the position
 * in arg1, and leaves the action to that handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class CollectItemLongClickListener implements View.OnLongClickListener {
	final CollectAdapter adapter;
	private final int position;
	
	CollectItemLongClickListener(CollectAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		Message message = new Message();
		message.what = 201;
		message.arg1 = position;
		adapter.handler.sendMessage(message);
		// The long press is not consumed, so a click may still follow.
		return false;
	}
}
