/*
 * Back control of the merchant info screen; a click calls onBackPressed, so it acts the same as
 * the system back key.
 */
package com.talridex.merchant;

import android.view.View;

class MerchantAlterInfoBackListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantAlterInfoActivity activity;

	/**
	 * 带参构造器
	 */
	MerchantAlterInfoBackListener(MerchantAlterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
