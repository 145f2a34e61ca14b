/*
 * Dialog button handler that only closes the dialog it was pressed in, and sends no message to the
 * adapter's handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class ExpDialogDismissListener implements DialogInterface.OnClickListener {
	final SeachExpAdapter adapter;

	ExpDialogDismissListener(SeachExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
