/*
 * Dismisses its dialog, then posts code 39 with the row position in obj, the same message
 * ReplyMessageClickListener sends from a plain tap.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class DialogReplyClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final Dialog dialog;
	private final int position;
	
	DialogReplyClickListener(HomeBbsAdapter adapter, Dialog dialog, int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.obj = position;
		msg.what = 39;
		adapter.handler.sendMessage(msg);
	}
}
