/*
 * Sends the back gesture to the shared MainTabController singleton. execute acts on that singleton
 * alone.
 */
package com.talridex.merchant;

import com.talridex.menu.MenuCallback;
import com.talridex.util.MainTabController;

/**
 * Back gesture of MerchantMainFragment: the same as its back button.
 */
class BackGestureCallback implements MenuCallback {
	final MerchantMainFragment fragment;

	BackGestureCallback(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		MainTabController.getInstance().goBack();
	}
}
