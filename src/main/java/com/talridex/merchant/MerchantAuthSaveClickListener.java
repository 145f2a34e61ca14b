package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.WkApplication;
import com.talridex.widget.DialogUtil;

/**
 * 设置权限界面保存按钮点击监听类
 * 
 */
class MerchantAuthSaveClickListener implements View.OnClickListener {
	private MerchantSetAuthActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSetAuthActivity
	 */
	MerchantAuthSaveClickListener(MerchantSetAuthActivity merSetAuthActivity) {
		this.activity = merSetAuthActivity;
	}

	/**
	 * Shows the submit dialog first so the handler's dismiss has something to close, then runs
	 * submitTask on the shared data executor.
	 */
	@Override
	public void onClick(View v) {
		// 显示提交对话框
		activity.dialog = DialogUtil.showSubmitDialog(activity.context,
				activity.dialog);
		// 提交数据
		WkApplication.executorForDealData.submit(activity.submitTask);
	}

}
