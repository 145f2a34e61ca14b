/*
 * Receives the result of a reconnect login and ends the reconnecting state. It then records a
 * login type from the status type: 3 keeps type 3, and every other status stores type 1.
 */
package com.talridex.service;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.ConnectStatus;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.widget.DialogUtil;

class ReConnectLoginResultListener implements com.talridex.praise.LoginResultListener {
	private final Context context;

	ReConnectLoginResultListener(Context context){
		this.context = context;
	}

	@Override
	public void setLoginResult(ConnectStatus connectStatus) {
		// This clears the reconnecting flag no matter how the login ended.
		ReConnectService.reconnecting = false;// 登录操作结束
		if (connectStatus.getType() == 3) {
			LoginSuccessInfo.getInstance(this.context).setLoginType(3);
		} else if (connectStatus.getType() == 5) {
			LoginSuccessInfo.getInstance(this.context).setLoginType(1);
			// Status 5 alternates on the static enabled flag. The first one switches the XMPP host
			// and broadcasts a new reconnect attempt. The next one only shows the message and sets
			// the flag again, so two status 5 results in a row give one retry on the other host
			// and then a toast.
			if (ReConnectService.enabled) {
				ReConnectService.enabled = false;
				ReConnectService.switchXmppHost(this.context);
				Intent intent = new Intent("ReConnectService.BroadcastReceiver");// 再次尝试重连
				context.sendBroadcast(intent);
			} else {
				ReConnectService.enabled = true;
				DialogUtil.showToast(this.context, connectStatus.getMsg());
			}
		} else {
			LoginSuccessInfo.getInstance(this.context).setLoginType(1);
			DialogUtil.showToast(this.context, connectStatus.getMsg());
		}
	}

}
