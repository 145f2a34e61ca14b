/*
 * Title-bar back button of the settings screen; navigation is left entirely to
 * MainTabController.goBack().
 */
package com.talridex.fragment;

import android.view.View;

import com.talridex.util.MainTabController;

class SettingBackClickListener implements View.OnClickListener {

	final SettingFragment settingFragment;

	SettingBackClickListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MainTabController.getInstance().goBack();
	}

}
