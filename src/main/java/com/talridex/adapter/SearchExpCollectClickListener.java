/*
 * Passes the tapped row's index to SeachExpAdapter's handler, which acts on it after onClick
 * returns. The index is fixed when the listener is built.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Posts code 23 for a row without any dialog step.
 */
class SearchExpCollectClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;

	SearchExpCollectClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.obj = position;
		message.what = 23;
		adapter.handler.sendMessage(message);
	}

}
