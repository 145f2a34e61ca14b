/*
 * Positive button of the logout dialog: it broadcasts message_count 0 on the
 * MainActivity.BroadcastReceiver action, then calls openAccountPage, which also selects the first
 * tab.
 */
package com.talridex.fragment;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final SettingFragment settingFragment;

	LogoutConfirmListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("MainActivity.BroadcastReceiver");
		intent.putExtra("message_count", 0);
		settingFragment.context.sendBroadcast(intent);
		settingFragment.openAccountPage();
	}

}
