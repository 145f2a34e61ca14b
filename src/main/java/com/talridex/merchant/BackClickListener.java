/*
 * Sends a tap on the back button to the activity's standard onBackPressed handling.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 返回按钮的点击事件监听器
 * 
 */
class BackClickListener implements View.OnClickListener {

	final MerchantInfoActivity activity;

	BackClickListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
