/*
 * On click, posts message 22 to the feed adapter's handler with the row position boxed as an
 * Integer in obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 评论监听器
 * 
 */
class FriendsterObjClickListener implements OnClickListener {

	final FriendsterAdapter adapter;
	private final int position;

	FriendsterObjClickListener(FriendsterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 22;
		adapter.handler.sendMessage(msg);
	}
}
