/*
 * Closes the info activity's current dialog, held in its shared dialog field, on click.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 关闭对话框
 * 
 * 
 */
class DismissDialogListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	DismissDialogListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
