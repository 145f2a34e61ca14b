/*
 * Submits the signature. Unchanged text just goes back; changed text that is too long gets a
 * toast. Otherwise the request runs on a new thread.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.util.EmailValidator;
import com.talridex.widget.DialogUtil;

class SaveSignatureSubmitListener implements View.OnClickListener {

	final SaveSignatureActivity activity;
	
	SaveSignatureSubmitListener(SaveSignatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.initialValue.equals(activity.signatureEdit.getText()
				.toString())) {
			if (EmailValidator.isTooLong(activity.signatureEdit.getText()
					.toString())) {
				DialogUtil.showToast(activity, "签名不能超过128个字节");
			} else {
				// The button stays disabled until the handler re-enables it on 24 or finishes on
				// 25, which blocks a second concurrent submit.
				activity.titleBar.disableRightButton();
				new Thread(activity.submitTask).start();
			}
		} else {
			activity.onBackPressed();
		}
	}
}
