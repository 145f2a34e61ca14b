/*
 * Dismisses its dialog and then posts the same code 23 message as CommitMessageClickListener, with
 * the row position in obj, so both paths reach one handler case.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

class DialogCommitClickListener implements OnClickListener{
	final HomeBbsAdapter adapter;
	private final int position;
	private final Dialog dialog;
	
	DialogCommitClickListener(HomeBbsAdapter adapter, Dialog dialog, int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	
	public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.obj = position;
		msg.what = 23;
		adapter.handler.sendMessage(msg);
	}
}
