/*
 * Handles the confirm button of the merchant phone edit dialog. It writes the typed number into
 * newMerchantPhone, the field InfoHandler's kind 10 branch later shows and saves as
 * merchant_merchantPhone. It starts merchantPhoneSubmitTask on a new thread.
 */
package com.talridex.merchant;

import android.view.View;
import android.widget.EditText;

import com.talridex.widget.DialogUtil;

/**
 * 手机号编辑框，确认按钮 监听器
 * 
 */
class PhoneEditListener implements View.OnClickListener {
	final MerchantInfoActivity activity;
	private final EditText editText;

	PhoneEditListener(MerchantInfoActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		activity.newMerchantPhone = editText.getText().toString();
		// Only submits when validateMerchantPhone accepts it against the shown phone; the dialog closes
		// either way.
		if (activity.validateMerchantPhone(activity.newMerchantPhone, activity.merchantPhoneText.getText().toString())) {
			activity.progressDialog = DialogUtil.showSubmitDialog(activity, activity.progressDialog);
			new Thread(activity.merchantPhoneSubmitTask).start();
		}
		activity.dialog.dismiss();
	}
}
