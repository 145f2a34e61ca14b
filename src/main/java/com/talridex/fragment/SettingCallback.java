/*
 * Menu callback that SettingFragment registers through setBackupFragment; running it goes back
 * through MainTabController, just like the title-bar back button.
 */
package com.talridex.fragment;

import com.talridex.menu.MenuCallback;
import com.talridex.util.MainTabController;

class SettingCallback implements MenuCallback {

	final SettingFragment settingFragment;

	SettingCallback(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void execute() {
		MainTabController.getInstance().goBack();
	}

}
