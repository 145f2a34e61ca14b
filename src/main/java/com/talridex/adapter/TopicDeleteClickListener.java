/*
 * Handles the delete choice in a dialog: it asks the adapter to show the delete confirmation for
 * the row, then dismisses this dialog.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class TopicDeleteClickListener implements View.OnClickListener {

	final SeachTopicAdapter adapter;
	private final int position;
	private final Dialog dialog;

	TopicDeleteClickListener(SeachTopicAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
		dialog.dismiss();
	}

}
