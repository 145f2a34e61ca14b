/*
 * Closes whatever dialog the info activity currently holds in its shared dialog field.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 点击“取消”按钮对话框的取消按钮
 * 
 */
class CancelDialogListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	CancelDialogListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
