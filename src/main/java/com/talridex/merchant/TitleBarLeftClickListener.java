/*
 * Title-bar left button of the new certification screen. It runs the activity's normal back
 * handling, then switches the main tabs to tab 5 when the launching intent has a non-empty "flag"
 * extra.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;

/**
 * 返回 of MerchantNewCertificationActivity; opened from the apply form ("flag"), the merchant
 * tab is shown afterwards.
 */
class TitleBarLeftClickListener implements View.OnClickListener {
	final MerchantNewCertificationActivity activity;

	TitleBarLeftClickListener(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		if (!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))) {
			MainTabController.getInstance().selectTab(5);
		}
	}
}
