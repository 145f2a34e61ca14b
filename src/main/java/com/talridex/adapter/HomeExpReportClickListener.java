/*
 * Sends message 39 with the row position to the adapter's handler, so the report action runs
 * outside the row view.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

/**
 * Row click that posts what=39 with the position in obj.
 */
class HomeExpReportClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	
	private final int position;

	HomeExpReportClickListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		// The position is boxed into obj; arg1 and arg2 stay 0.
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);
	}
}
