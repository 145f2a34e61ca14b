/*
 * Confirm button of the logout dialog; the steps run in a fixed order on the UI thread.
 */
package com.talridex.merchant;

import android.content.DialogInterface;
import android.content.Intent;

import com.talridex.service.ReConnectService;
import com.talridex.util.MainTabController;

/**
 * 退出 confirmed in MerchantSettingFragment: the unread count is reset (as
 * fragment/LogoutConfirmListener), the login is cleared and the home tab shown.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MerchantSettingFragment fragment;

	LogoutConfirmListener(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// message_count 0 is sent before the login data is cleared.
		Intent intent = new Intent("MainActivity.BroadcastReceiver");
		intent.putExtra("message_count", 0);
		fragment.context.sendBroadcast(intent);
		ReConnectService.clearLoginData(fragment.context);
		// Sent after clearing login data, so receivers such as GroupReceiver and
		// MerchantActivityReceiver react to the logged-out state.
		fragment.context.sendBroadcast(new Intent("connection.logout"));
		// Tab 0 is selected as the last step.
		MainTabController.getInstance().selectTab(0);
	}
}
