/*
 * Dialog button listener that dismisses its dialog whichever button index arrives in which.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the activity field is unused.
 */
class CommentDismissDialogListener implements DialogInterface.OnClickListener {
	
	final CommentActivity activity;
	
	CommentDismissDialogListener(CommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is the only action, so the same listener fits any button of any dialog.
		dialog.dismiss();
	}
}
