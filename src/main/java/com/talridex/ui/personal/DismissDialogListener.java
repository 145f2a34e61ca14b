package com.talridex.ui.personal;

import android.content.DialogInterface;

/**
 * Only closes the dialog; the activity field is unused.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final CommentActivity activity;
	
	DismissDialogListener(CommentActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
