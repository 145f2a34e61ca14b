/*
 * Opens ServiceAgreeActivity when the agreement link on the email registration screen is clicked,
 * starting it through the fragment's stored context.
 */
package com.talridex.fragment;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ServiceAgreeActivity;

class EmailAgreementClickListener implements View.OnClickListener {

	final EmailRegisterFragment emailFragment;

	EmailAgreementClickListener(EmailRegisterFragment fragment) {
		this.emailFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(emailFragment.context, ServiceAgreeActivity.class);
		emailFragment.context.startActivity(intent);
	}
}
