/*
 * Dialog button that only dismisses the dialog and leaves the save screen open.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

class SaveBasicDismissListener implements DialogInterface.OnClickListener {

	final SaveBasicActivity activity;

	SaveBasicDismissListener(SaveBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
