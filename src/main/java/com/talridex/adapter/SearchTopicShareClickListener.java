/*
 * Share-tap handler for a topic row that only hands the row position to the adapter's handler,
 * which decides what happens next.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class SearchTopicShareClickListener implements View.OnClickListener {

	final SeachTopicAdapter adapter;
	/**
	 * Fixed when the listener is built, so a rebound row needs a new listener to report its new
	 * position.
	 */
	private int position;

	public SearchTopicShareClickListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The handler must act on what 29; the position is boxed into obj, as in the message
		// listener.
		Message message = new Message();
		message.obj = position;
		message.what = 29;
		adapter.handler.sendMessage(message);
		
	}

}
