/*
 * Turns a tap on an experience row's collect control into a message sent to the adapter's handler.
 * The message has what 33 and the row position, boxed as an Integer, in obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpCollectMessageListener
 * @Description 收藏和取消收藏
 */
class ExpCollectMessageListener implements OnClickListener {
    final ExpListAdapter adapter;
	private int position;

	public ExpCollectMessageListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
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
