/*
 * Closes the dialog held in the info activity's shared dialog field when clicked.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 退出对话框的监听器
 * 
 */
class ExitDialogListener implements View.OnClickListener {
	final MerchantInfoActivity activity;

	ExitDialogListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
