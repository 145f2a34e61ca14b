/*
 * A negative-button handler for an experience-list dialog that only dismisses the dialog and sends
 * no message to the handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

/**
 * @ClassName ExpDialogCancelListener
 */
class ExpDialogCancelListener implements DialogInterface.OnClickListener {
    final ExpListAdapter adapter;

	ExpDialogCancelListener(ExpListAdapter expClass) {
		this.adapter = expClass;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
