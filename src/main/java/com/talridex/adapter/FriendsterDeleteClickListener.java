/*
 * On click, posts message 35 to the feed adapter's handler with the row position boxed in obj. The
 * listener itself removes nothing.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class FriendsterDeleteClickListener implements OnClickListener {

	final FriendsterAdapter adapter;
	private final int position;
	
	FriendsterDeleteClickListener(FriendsterAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 35;
		adapter.handler.sendMessage(msg);
	}

}
