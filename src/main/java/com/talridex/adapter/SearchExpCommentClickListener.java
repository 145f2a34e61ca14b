/*
 * Forwards a comment tap on a search result row to the adapter's handler as a queued message, and
 * the handler looks up the row by index.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Posts code 33 for a row; the position goes in obj.
 */
class SearchExpCommentClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private int position;

	public SearchExpCommentClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message message = new Message();
		message.obj = position;
		message.what = 33;
		adapter.handler.sendMessage(message);
	}

}
