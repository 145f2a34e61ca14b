/*
 * Dismisses the info activity's current dialog on click, acting on the shared dialog field.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 关闭对话框的监听器
 * 
 */
class CloseDialogListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	CloseDialogListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
