/*
 * Closes the dialog whose button it is attached to; nothing is changed in the fragment, so the
 * user stays logged in.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

/**
 * 取消 of a MerchantSettingFragment dialog: only closes it.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
	final MerchantSettingFragment fragment;

	LogoutCancelListener(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
