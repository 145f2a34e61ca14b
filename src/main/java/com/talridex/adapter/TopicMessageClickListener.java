/*
 * Reports a click on a topic row to the adapter's handler as message 33, with the row position
 * boxed to Integer in obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class TopicMessageClickListener implements View.OnClickListener {

	final SeachTopicAdapter adapter;
	private int position;

	public TopicMessageClickListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = position;
		message.what = 33;
		adapter.handler.sendMessage(message);
		
	}

}
