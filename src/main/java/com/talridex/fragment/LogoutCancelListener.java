/*
 * Negative button of the logout confirmation dialog; it only dismisses the dialog.
 */
package com.talridex.fragment;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;

	LogoutCancelListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
