/*
 * Negative button of the clear-cache confirmation dialog; it only closes the dialog and leaves the
 * caches as they are.
 */
package com.talridex.fragment;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;

	ClearCacheCancelListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
