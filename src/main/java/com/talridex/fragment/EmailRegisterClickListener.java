/*
 * Submit button of the email registration form: after resetting focus and validating input, it
 * shows a fresh submit dialog and runs submitTask on a new thread.
 */
package com.talridex.fragment;

import android.app.ProgressDialog;
import android.view.View;

import com.talridex.widget.DialogUtil;

class EmailRegisterClickListener implements View.OnClickListener {

	final EmailRegisterFragment emailFragment;

	EmailRegisterClickListener(EmailRegisterFragment fragment) {
		this.emailFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		emailFragment.resetFocus();
		if (emailFragment.validateInput()) {
			// Any dialog left from an earlier tap is dismissed first so that only one stays on
			// screen.
			if (emailFragment.progressDialog != null) {
				emailFragment.progressDialog.dismiss();
			}
			emailFragment.progressDialog = new ProgressDialog(emailFragment.context);
			emailFragment.progressDialog = DialogUtil.showSubmitDialog(emailFragment.context,
					emailFragment.progressDialog);
			new Thread(emailFragment.submitTask).start();
		}
	}

}
