/*
 * Dialog button that dismisses the dialog and then finishes the save screen without storing
 * anything.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

class SaveBasicFinishDialogListener implements DialogInterface.OnClickListener {

	final SaveBasicActivity activity;
	
	SaveBasicFinishDialogListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
