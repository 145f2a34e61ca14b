/*
 * Click handler for a menu dialog that asks the adapter for its next dialog through
 * showDeleteDialog with the stored position, then closes the menu dialog.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteFriendDialogListener implements View.OnClickListener {
	private final int position;
	private final Dialog dialog;
	final NewFriendInfoExpAdapter adapter;
	
	DeleteFriendDialogListener(NewFriendInfoExpAdapter adapter,int index, Dialog dialog) {
		this.adapter = adapter;
		this.position = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The next dialog is requested before this one is dismissed, so both exist briefly.
		adapter.showDeleteDialog(position);
		dialog.dismiss();
	}
}
