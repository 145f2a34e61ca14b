/*
 * Title-bar right button that finishes the certification screen and selects tab 5 of the main tab
 * controller when the launching intent carries a non-empty "flag" extra.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;

/**
 * 稍后认证 of MerchantNewCertificationActivity; opened from the apply form ("flag"), the merchant
 * tab is shown afterwards.
 */
class TitleBarRightClickListener implements View.OnClickListener {
	final MerchantNewCertificationActivity activity;

	TitleBarRightClickListener(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// finish only schedules the close, so getIntent afterwards still returns the launching
		// intent.
		activity.finish();
		if (!StringUtil.isEmpty(activity.getIntent().getStringExtra("flag"))) {
			MainTabController.getInstance().selectTab(5);
		}
	}
}
