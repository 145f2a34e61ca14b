/*
 * Posts code 39 with the row position in obj to the adapter's handler on each tap, the same
 * message DialogReplyClickListener sends after closing its dialog.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class ReplyMessageClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;
	
	ReplyMessageClickListener(HomeBbsAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}


	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);
	}

}
