/*
 * On click, posts message 33 with the position in arg1 and 33 in arg2 and no Bundle. The comment
 * spans also send 33, but with a Bundle and arg2 40.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 评论监听器
 * 
 */
class FriendsterPositionClickListener implements OnClickListener {
	
	final FriendsterAdapter adapter;
	private final int position;

	FriendsterPositionClickListener(FriendsterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		Message msg = new Message();
		msg.arg1 = position;
		msg.arg2 = 33;
		msg.what = 33;
		adapter.handler.sendMessage(msg);
	}
	
	

}
