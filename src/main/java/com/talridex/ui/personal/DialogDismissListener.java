package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and changes nothing else.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final ExperienceDetailsActivity activity;
	
	DialogDismissListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
