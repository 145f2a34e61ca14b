/*
 * Report-tap handler for a topic row that does no work itself and only posts to the adapter's
 * handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Posts code 39 for a topic row; the position goes in obj.
 */
class SearchTopicReportClickListener implements View.OnClickListener {
	final SeachTopicAdapter adapter;
	private final int position;

	SearchTopicReportClickListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = position;
		message.what = 39;
		// sendMessage only queues the message, so the handler reacts after this click returns, on
		// its own looper.
		adapter.handler.sendMessage(message);
	}

}
