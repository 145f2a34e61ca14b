/*
 * Links a menu dialog's button to one row. A click asks the adapter to show its delete dialog for
 * that row, then closes the menu dialog it was given.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm button of a dialog.
 */
class SearchExpDeleteMenuClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;
	private final Dialog dialog;

	SearchExpDeleteMenuClickListener(SeachExpAdapter adapter, int position, Dialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Opens the delete dialog for the captured position before closing this one.
		adapter.showDeleteDialog(position);
		dialog.dismiss();
	}

}
