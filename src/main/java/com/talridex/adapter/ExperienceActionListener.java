/*
 * Click handler that posts the stored row position, boxed in obj, to the adapter's handler as
 * message code 29 and leaves the action to that handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class ExperienceActionListener implements View.OnClickListener {

	private int position;
	final NewFriendInfoExpAdapter adapter;

	public ExperienceActionListener(NewFriendInfoExpAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);
	}
}
