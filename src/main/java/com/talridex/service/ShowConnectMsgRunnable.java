/*
 * Shows the message of a ConnectStatus as a toast when run. It holds the activity only to reach
 * the activity's application context.
 */
package com.talridex.service;

import android.app.Activity;

import com.talridex.entity.ConnectStatus;
import com.talridex.widget.DialogUtil;

/**
 * 提示连接结果
 */
class ShowConnectMsgRunnable implements Runnable {
	private final Activity activity;
	private final ConnectStatus status;

	ShowConnectMsgRunnable(Activity activity, ConnectStatus status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void run() {
		DialogUtil.showToast(activity.getApplicationContext(), status.getMsg());
	}
}
