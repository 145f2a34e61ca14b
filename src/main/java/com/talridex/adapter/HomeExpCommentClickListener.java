/*
 * Tells the adapter's handler which row's comment action was tapped, by sending message 33 with
 * the row position.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Row click that posts what=33 with the position in obj.
 */
class HomeExpCommentClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	
	private int position;

	public HomeExpCommentClickListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		// obj holds the position as a boxed Integer, so the receiver must cast obj rather than
		// read arg1.
		msg.obj = position;
		msg.what = 33;
		adapter.handler.sendMessage(msg);
	}
}
