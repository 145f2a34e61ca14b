/*
 * On click, posts what 23 with the row position boxed in obj to the adapter's handler. This is the
 * same message DialogOkClickListener sends after closing its dialog.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class ItemRefreshListener implements View.OnClickListener {
	
	final HomeExpAdapter adapter;
	
	private final int position;

	ItemRefreshListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
