/*
 * Click listener that opens the adapter's delete dialog for its stored position and then dismisses
 * the dialog it was created with.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteDialogClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;
	private final int position;
	private final Dialog dialog;

	DeleteDialogClickListener(HomeExpAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		adapter.showDeleteDialog(position);
		dialog.dismiss();
	}
}
