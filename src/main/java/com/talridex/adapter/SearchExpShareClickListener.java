/*
 * Forwards a share tap on a search result row to the adapter's handler. The handler runs after
 * this click returns and looks up the row by index.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Posts code 29 for a row; the position goes in obj.
 */
class SearchExpShareClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private int position;

	public SearchExpShareClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message message = new Message();
		message.obj = position;
		message.what = 29;
		adapter.handler.sendMessage(message);
	}
}
