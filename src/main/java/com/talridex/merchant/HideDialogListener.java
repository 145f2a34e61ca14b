/*
 * Dismisses the dialog currently held in the info activity's shared dialog field when clicked.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 隐藏对话框
 * 
 * 
 */
class HideDialogListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	HideDialogListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
