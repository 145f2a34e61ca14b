/*
 * Shows the login result when run: the ConnectStatus message appears as a toast on the activity's
 * application context.
 */
package com.talridex.service;

import android.app.Activity;

import com.talridex.entity.ConnectStatus;
import com.talridex.widget.DialogUtil;

/**
 * 提示登录结果
 */
class ShowLoginMsgRunnable implements Runnable {
	private final Activity activity;
	private final ConnectStatus status;

	ShowLoginMsgRunnable(Activity activity, ConnectStatus status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void run() {
		DialogUtil.showToast(activity.getApplicationContext(), status.getMsg());
	}
}
