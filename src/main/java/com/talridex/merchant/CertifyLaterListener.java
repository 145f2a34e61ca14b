/*
 * Handles the dialog's later-certification button: it closes the dialog, selects tab 5 and ends
 * the activity.
 */
package com.talridex.merchant;

import android.content.DialogInterface;

import com.talridex.util.MainTabController;

/**
 * 返回输入验证码提示对话框监听类
 * 
 * 
 */
class CertifyLaterListener implements DialogInterface.OnClickListener {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param msmActivity
	 */
	CertifyLaterListener(MerchantNewSubmitInfoActivity msmActivity) {
		this.activity = msmActivity;
	}

	/**
	 * Switches to tab 5 before finishing so the user lands there.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainTabController.getInstance().selectTab(5);
		activity.finish();
	}

}
