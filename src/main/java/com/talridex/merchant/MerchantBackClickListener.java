/*
 * Makes the set-auth screen's back button act like the system back key, through onBackPressed on
 * the activity given at construction.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 设置权限界面返回按钮点击监听类
 * 
 */
class MerchantBackClickListener implements View.OnClickListener {
	private MerchantSetAuthActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSetAuthActivity
	 */
	MerchantBackClickListener(MerchantSetAuthActivity merSetAuthActivity) {
		this.activity = merSetAuthActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
