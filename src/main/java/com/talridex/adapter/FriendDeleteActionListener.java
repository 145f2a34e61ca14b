/*
 * Click handler that posts the stored row position, boxed in obj, to the adapter's handler as
 * message code 23 for that handler to act on.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class FriendDeleteActionListener implements View.OnClickListener {
	private final int position;
	final NewFriendInfoExpAdapter adapter;

	FriendDeleteActionListener(NewFriendInfoExpAdapter adapter, int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
