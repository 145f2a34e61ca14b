/*
 * Closes the dialog it was built with, then asks the adapter to show a delete dialog for the row
 * position, so the first dialog is gone before the second opens.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteTopicClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final Dialog dialog;
	private final int position;
	
	DeleteTopicClickListener(HomeBbsAdapter adapter, Dialog dialog, int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	public void onClick(View v) {
		dialog.dismiss();
		adapter.showDeleteDialog(position);
	}
}
