package com.talridex.merchant;

import com.talridex.menu.MenuCallback;
import com.talridex.util.MainTabController;

/**
 * Back gesture of MerchantMainFragment: the same as its back button.
 */
class LeftItemHolder implements MenuCallback {
	final MerchantMainFragment fragment;

	LeftItemHolder(MerchantMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		MainTabController.getInstance().goBack();
	}
}
