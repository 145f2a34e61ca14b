/*
 * Posts message code 33 with the row position in obj to the adapter's handler when tapped; the
 * field's default of 0 is always overwritten by the constructor.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteMessageClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private int position = 0;

	public DeleteMessageClickListener(HomeBbsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 33;
		adapter.handler.sendMessage(msg);
	}

}
