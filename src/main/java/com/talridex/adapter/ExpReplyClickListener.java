/*
 * On click, posts message 29 to the experience adapter's handler. The row position is autoboxed as
 * an Integer in obj, so the receiver must cast obj back to Integer.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 回复点击事件
 * 
 */
class ExpReplyClickListener implements OnClickListener {

	final ExpListAdapter adapter;
	private int position;

	public ExpReplyClickListener(ExpListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);
	}
}
