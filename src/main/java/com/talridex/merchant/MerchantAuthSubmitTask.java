/*
 * Saves the permissions chosen on the set-auth screen on a worker thread. With connection type 3
 * from ReConnectService, it sends the chosen auth ids for the department (authType 0) or employee
 * (authType 1) given by merchantId. On success it broadcasts the new Auth list. It posts the
 * outcome to uiHandler: message 1 for status code 1, otherwise 24 with WkApi's error text.
 */
package com.talridex.merchant;

import android.content.Intent;
import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.service.ReConnectService;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限设置提交runnable类
 * 
 */
class MerchantAuthSubmitTask implements Runnable {
	private MerchantSetAuthActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param merSetAuthActivity
	 */
	MerchantAuthSubmitTask(MerchantSetAuthActivity merSetAuthActivity) {
		this.activity = merSetAuthActivity;
	}

	@Override
	public void run() {
		StatusInfo statusInfo = null;
		// 判断网络状态
		if (ReConnectService.getConnectStatus(activity.context).getType() == 3) {
			// Both lists come from one walk over the same key set, so ids and Auth objects stay in
			// matching order.
			List<Integer> auths = new ArrayList<Integer>();
			List<Auth> updateAuths = new ArrayList<Auth>();
			for (int id : activity.selectedAuthById.keySet()) {
				auths.add(id);
				updateAuths.add(activity.selectedAuthById.get(id));
			}
			// Any other authType sends nothing. statusInfo stays null and is reported as message
			// 24.
			if (activity.authType == 0) {
				statusInfo = RequestApi.updateDeptAuth(activity.context,
						LoginSuccessInfo.getInstance(activity.context)
								.getUserId(), activity.merchantId, auths);
			} else if (activity.authType == 1) {
				statusInfo = RequestApi.updateEmployeeAuth(activity.context,
						LoginSuccessInfo.getInstance(activity.context)
								.getUserId(), activity.merchantId, auths);
			}
			if (WkApi.getStatusCode(statusInfo) == 1) {
				// 更新成功,发送广播
				Intent intent = new Intent(
						"refresh_old_item_auth");
				intent.putParcelableArrayListExtra("newAuths",
						(ArrayList<Auth>) updateAuths);
				intent.putExtra("id", activity.merchantId);
				intent.putExtra("type", activity.authType);
				activity.sendBroadcast(intent);
			}
			notifyResult(statusInfo);
		} else {
			// Any other connection type skips the request and reports a null result.
			notifyResult(null);
		}
	}

	/**
	 * 提交结果返回方法,将结果发送给ui线程
	 * 
	 * @param statusInfo
	 *            ,返回结果
	 */
	private void notifyResult(StatusInfo statusInfo) {
		if (statusInfo != null) {
			if (WkApi.getStatusCode(statusInfo) == 1) {
				activity.uiHandler.sendEmptyMessage(1);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context, statusInfo);
				activity.uiHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(activity.context, (StatusInfo) null);
			activity.uiHandler.sendMessage(msg);
		}
	}

}
