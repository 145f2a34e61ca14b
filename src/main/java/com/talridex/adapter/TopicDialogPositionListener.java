/*
 * Dialog button handler for topic rows that closes the dialog, then posts code 35 for the captured
 * position to the adapter's handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class TopicDialogPositionListener implements DialogInterface.OnClickListener {
	final SeachTopicAdapter adapter;
	private final int position;

	TopicDialogPositionListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message message = new Message();
		message.what = 35;
		// The position goes into arg1 as a plain int, unlike the code 23 and 39 topic listeners,
		// which box it into obj.
		message.arg1 = position;
		adapter.handler.sendMessage(message);
	}
}
