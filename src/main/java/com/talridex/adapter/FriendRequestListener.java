/*
 * Click handler that posts the stored row position, boxed in obj, to the adapter's handler as
 * message code 33 for that handler to act on.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class FriendRequestListener implements View.OnClickListener {

	final NewFriendInfoExpAdapter adapter;
	private int position;

	public FriendRequestListener(NewFriendInfoExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 33;
		adapter.handler.sendMessage(msg);
	}
}
