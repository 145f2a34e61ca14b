/*
 * Closes the avatar dialog. The null check skips the dismiss when the dialog field was never set.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 商户头像选择对话框的“取消”按钮：关闭对话框
 */
class AvatarDialogCancelListener implements View.OnClickListener {

	final MerchantNewSubmitInfoActivity activity;

	AvatarDialogCancelListener(MerchantNewSubmitInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.avatarDialog != null) {
			activity.avatarDialog.dismiss();
		}
	}
}
