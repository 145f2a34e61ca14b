/*
 * Back control of the announcement editor: it hides the soft keyboard first, then calls
 * onBackPressed to leave the screen.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.CommonUtils;

class MerchantUpdateAnnounceBackListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantUpdateAnnounceActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantUpdateAnnounceBackListener(MerchantUpdateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(activity.context, activity);
		activity.onBackPressed();
	}
}
