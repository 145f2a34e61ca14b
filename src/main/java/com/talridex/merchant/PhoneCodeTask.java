/*
 * Requests an SMS verification code from user/user_getPhoneCode.do on a worker thread, with JSON
 * built by the activity. It posts message 32 to the activity's handler on status code 1, otherwise
 * message 24 with a fixed text.
 */
package com.talridex.merchant;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * 获取手机验证码task类
 * 
 */
class PhoneCodeTask implements Runnable {
	private MerchantNewSubmitInfoActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSubInfoActivity
	 */
	PhoneCodeTask(MerchantNewSubmitInfoActivity merSubInfoActivity) {
		this.activity = merSubInfoActivity;
	}

	@Override
	public void run() {
		StatusInfo statusInfo = WkApi.postAndParse(activity.context,
				"user/user_getPhoneCode.do",
				activity.buildPhoneCodeJson(), StatusInfo.class);
		sendPhoneCodeResult(statusInfo);

	}

	/**
	 * 处理获取短信验证码的结果
	 * 
	 * @param statusInfo
	 *            ,请求结果状态封装对象
	 */
	private void sendPhoneCodeResult(StatusInfo statusInfo) {
		// 判断状态
		if (statusInfo != null) {
			// Every non-success code is reported as the number already being registered as a
			// merchant. A null result is reported as the network being unavailable.
			if (WkApi.getStatusCode(statusInfo) == 1) {
				activity.handler.sendEmptyMessage(32);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = "该手机号已注册过商户,请换个手机号";
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = "网络连接不可用,请稍后重试";
			activity.handler.sendMessage(msg);
		}
	}

}
