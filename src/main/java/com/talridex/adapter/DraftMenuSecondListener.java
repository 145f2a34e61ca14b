/*
 * Handles a draft menu item by posting empty message 9 to the draft adapter's handler, then
 * dismissing the given menu dialog. It differs from DraftMenuItemListener only in that code.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName DraftMenuSecondListener
 */
class DraftMenuSecondListener implements OnClickListener {
    final DraftListAdapter adapter;
	private final Dialog dialog;

	DraftMenuSecondListener(DraftListAdapter draftClass, Dialog dialog) {
		this.adapter = draftClass;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(9);
		dialog.dismiss();
	}
}
