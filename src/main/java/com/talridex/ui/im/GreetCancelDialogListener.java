/*
 * Closes the dialog and nothing else; the activity it holds is not used.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;

class GreetCancelDialogListener implements DialogInterface.OnClickListener {
	private final GreetActivity activity;

	GreetCancelDialogListener(GreetActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
