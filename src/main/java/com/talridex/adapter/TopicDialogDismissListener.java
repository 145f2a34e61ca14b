/*
 * Dialog button handler for topic rows that only closes the dialog it was pressed in and sends no
 * message.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class TopicDialogDismissListener implements DialogInterface.OnClickListener {
	final SeachTopicAdapter adapter;

	TopicDialogDismissListener(SeachTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
