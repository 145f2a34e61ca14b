/*
 * Dialog button listener that only dismisses the dialog being clicked and leaves the group
 * untouched.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

/**
 * 点击“退出群”确认对话框中的取消按钮
 * 
 */
class DismissListener implements DialogInterface.OnClickListener {

	final MerchantGroupInfoActivity activity;

	DismissListener(MerchantGroupInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
