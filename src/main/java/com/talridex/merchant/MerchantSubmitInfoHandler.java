/*
 * Handles messages for the merchant info submit screen on the UI thread, dismissing the progress
 * dialog first for every message. Message 24 shows an error and re-enables the code button, 28
 * shows an error only, and 32 starts the code countdown. Message 25 is a success whose meaning
 * depends on activity.submitStatus: 1 saves the merchant identity and auth and opens the verify
 * prompt, while 2 stores the product type list from msg.obj.
 */
package com.talridex.merchant;

import android.os.Handler;
import android.os.Message;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnProductTypeData.WkProductType;
import com.talridex.util.StringUtil;
import com.talridex.util.VerifyCodeTimer;
import com.talridex.widget.DialogUtil;

import java.util.List;

/**
 * 
 * 商家提交信息handler类
 * 
 */
class MerchantSubmitInfoHandler extends Handler {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 商家提交信息handler构造方法
	 * 
	 * @param parentActivity
	 */
	MerchantSubmitInfoHandler(MerchantNewSubmitInfoActivity parentActivity) {
		activity = parentActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 24:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String error = (String) msg.obj;
				DialogUtil.showToast(activity.context, error);
			}
			// Re-enabling lets the user ask for a verification code again after a failed request.
			activity.codeButton.setEnabled(true);
			break;
		case 25:
			// 请求成功,处理结果
			if (activity.submitStatus == 1) {
				// 记录竞卖家身份信息
				activity.saveMerchantInfo();
				// 保存相应的竞卖家认证信息
				LoginUserActivity.saveUserAuth(activity.context, 2,
						0, null, null);
				// 更新LoginSuccessInfo中的用户认证信息
				LoginSuccessInfo.getInstance(activity.context)
						.resetUserAuth(activity.context);
				// 弹窗提醒去认证
				activity.showVerifyPrompt();
			} else if (activity.submitStatus == 2) {
				// 获得产品类型数据后保存当前产品数据
				activity.productTypes = (List<WkProductType>) msg.obj;
			}
			break;
		case 28:
			if (StringUtil.isNotEmpty(msg.obj)) {
				String error = (String) msg.obj;
				DialogUtil.showToast(activity.context, error);
			}
			break;
		case 32:
			// 设置倒计时
			VerifyCodeTimer timeCount = new VerifyCodeTimer(activity.context,
					60000L, 1000L, activity.codeButton);
			// The timer runs 60000 ms with 1000 ms ticks, giving 60 one-second steps on
			// codeButton.
			timeCount.start(); // 开始计时
			DialogUtil.showToast(activity.context,
					"请求成功，注意查收信息");
			break;
		}
	}
}
