/*
 * Posts code 29 with the boxed row position in obj to the adapter's handler when tapped; the
 * handler decides what follows.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class ReportClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private int position = 0;

	public ReportClickListener(HomeBbsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);
	}
}
