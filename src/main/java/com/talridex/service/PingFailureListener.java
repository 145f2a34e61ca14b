/*
 * When Smack's ping fails, sets the login type to 1 and broadcasts
 * ReConnectService.BroadcastReceiver.
 */
package com.talridex.service;

import android.content.Intent;

import com.talridex.entity.LoginSuccessInfo;

import org.jivesoftware.smackx.ping.PingFailedListener;

/**
 * 心跳检测失败，认为连接已断开
 */
class PingFailureListener implements PingFailedListener {

    final ReConnectService service;

    PingFailureListener(ReConnectService reConnectService) {
        this.service = reConnectService;
    }

    @Override
    public void pingFailed() {
        System.out.println("心跳：ping失败");
        // With type 1 and an existing connection, NetworkStateReceiver checks the login on a
        // worker thread instead of only reporting a reconnect.
        LoginSuccessInfo.getInstance(service.context).setLoginType(1);
        if (service.context != null) {
            Intent intent = new Intent("ReConnectService.BroadcastReceiver");
            service.context.sendBroadcast(intent);// 收到Ping失败后，会再额外发一个Intent使广播接收器尝试重连
        }
    }

}
