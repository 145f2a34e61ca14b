/*
 * Submit handler for BindingEmailActivity. It resets focus and then checks the email field with
 * EmailValidator. A valid address shows the submit progress dialog and runs the activity's
 * saveRunnable on a new thread. Otherwise a red error is set on the email field.
 */
package com.talridex.ui.personal;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.talridex.util.EmailValidator;
import com.talridex.widget.DialogUtil;

class BindingEmailSubmitListener implements View.OnClickListener {

	final BindingEmailActivity activity;

	BindingEmailSubmitListener(BindingEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetFocus();
		if (EmailValidator.isValid(activity.emailInput.getText().toString())) {
			activity.progressDialog = DialogUtil.showSubmitDialog(
					activity.context, activity.progressDialog);
			new Thread(activity.saveRunnable).start();
		} else {
			Spanned spanned = Html
					.fromHtml("<font color='red'>请输入正确的邮箱</font>");
			activity.emailInput.setError(spanned);
		}
	}

}
