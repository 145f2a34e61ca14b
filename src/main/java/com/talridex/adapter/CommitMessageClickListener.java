/*
 * On each tap, posts message code 23 to the adapter's handler with the row position boxed into
 * obj, and leaves the handling to that handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class CommitMessageClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;
	
	CommitMessageClickListener(HomeBbsAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
