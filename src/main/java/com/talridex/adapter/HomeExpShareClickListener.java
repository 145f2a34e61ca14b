/*
 * Sends message 29 with the row position to the adapter's handler, so the share action runs
 * outside the row view.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Row click that posts what=29 with the position in obj.
 */
class HomeExpShareClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	
	private int position;

	public HomeExpShareClickListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		// The position is boxed into obj; arg1 and arg2 stay 0.
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);
	}
}
