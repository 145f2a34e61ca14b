/*
 * Receiver held by MerchantActivity; except for logout it works on the shared MerchantMainFragment
 * instance, not on views of its own.
 */
package com.talridex.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 商户主界面的广播接收器：
 * "connection.logout" 关闭界面；"refresh_unread_message" 刷新未读角标；
 * "MerchantActivity.BroadcastReceiver" 按偏好设置重绘头部信息
 */
class MerchantActivityReceiver extends BroadcastReceiver {

	final MerchantActivity activity;

	MerchantActivityReceiver(MerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("connection.logout".equals(action)) {
			activity.finish();
		} else if ("refresh_unread_message".equals(action)) {
			// 主界面视图尚未创建时角标控件为空，不刷新
			if (MerchantMainFragment.getInstance().getView() != null) {
				MerchantMainFragment.getInstance().updateUnreadBadge();
			}
		} else {
			// Unlike the badge branch, no view check is made before refreshHeader.
			MerchantMainFragment.getInstance().refreshHeader();
		}
	}
}
