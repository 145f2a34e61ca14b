/*
 * Handles one item of the draft long-press menu. It posts empty message 8 to the draft adapter's
 * handler, then dismisses the menu dialog it was given.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName DraftMenuItemListener
 */
class DraftMenuItemListener implements OnClickListener {

	private final Dialog dialog;
	final DraftListAdapter adapter;
	
	DraftMenuItemListener(DraftListAdapter draftClass, Dialog dialog) {
		this.adapter = draftClass;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(8);
		dialog.dismiss();
	}
}
