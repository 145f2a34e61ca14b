/*
 * Confirm-button listener that dismisses the dialog, shows a submit progress dialog and runs the
 * activity's pendingRunnable on a new thread.
 */
package com.talridex.ui.personal;

import android.content.DialogInterface;

import com.talridex.widget.DialogUtil;

class ExperienceDetailDeleteListener implements DialogInterface.OnClickListener {

	final ExperienceDetailsActivity activity;
	
	ExperienceDetailDeleteListener(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is stored back into the activity so its handler can dismiss it when a result
		// message arrives.
		activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
		new Thread(activity.pendingRunnable).start();
	}

}
