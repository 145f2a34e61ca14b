/*
 * Closes the merchant info submit screen when its finish button is clicked, via finish on the
 * activity given at construction.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 提交信息界面完成按钮点击监听类
 * 
 * 
 */
class FinishClickListener implements View.OnClickListener {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param msmActivity
	 */
	FinishClickListener(MerchantNewSubmitInfoActivity msmActivity) {
		this.activity = msmActivity;
	}

	@Override
	public void onClick(View v) {
		// 关闭当前界面
		activity.finish();
	}
}
