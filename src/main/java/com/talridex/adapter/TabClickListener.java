/*
 * Posts code 1 to the tab adapter's handler with the tapped tab's position in arg1, and leaves
 * what happens next to that handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements OnClickListener {
	final GridViewTabAdapter adapter;
	private final int position;

	TabClickListener(GridViewTabAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
