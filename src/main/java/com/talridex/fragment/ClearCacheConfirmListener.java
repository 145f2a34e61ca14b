/*
 * Positive button of the clear-cache dialog: it closes the dialog and runs the fragment's
 * ClearCacheTask on a new thread, off the UI thread.
 */
package com.talridex.fragment;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;

	ClearCacheConfirmListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Thread(settingFragment.clearCacheTask).start();
	}

}
