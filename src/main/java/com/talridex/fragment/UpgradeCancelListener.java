/*
 * Negative button of the upgrade dialog: it dismisses the dialog and starts no download.
 */
package com.talridex.fragment;

import android.content.DialogInterface;

class UpgradeCancelListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;

	UpgradeCancelListener(SettingFragment fragment) {
		settingFragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
