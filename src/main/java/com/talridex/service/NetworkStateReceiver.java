/*
 * Handles connectivity changes plus the app's own reconnect, time-change and login broadcasts. On
 * a connectivity or reconnect broadcast it first makes sure a connection object exists. With a
 * network it either checks the login on a worker thread or asks the service to reconnect. Without
 * one it stops the heartbeat, drops the connection listeners and sets the login type to 1. A time
 * change resyncs network time.
 */
package com.talridex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.CommonUtils;
import com.talridex.util.DateUtils;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;

class NetworkStateReceiver extends BroadcastReceiver {


    final ReConnectService service;

    NetworkStateReceiver(ReConnectService reConnectService) {
        this.service = reConnectService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals("ReConnectService.BroadcastReceiver")) {
            XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
            if (connection == null) {
                // Connects with the saved login config when there is no connection yet; the result
                // can still be null, and the branch below checks for that.
                connection = XmppConnectionManager.getInstance().connect(context,
                        ReConnectService.getLoginConfig(context));
            }
            if (CommonUtils.isNetworkAvailable(context)) {// 有网络
                // The heartbeat service is started or stopped only on real connectivity changes,
                // never on the app's own reconnect broadcast.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    context.startService(new Intent(context, HeartService.class));// 有网络时开启心跳服务
                }
                // With type 1 and a connection, the login state is checked on a new thread;
                // otherwise, for example with type 2, reconnect state true is sent to the service.
                if (LoginSuccessInfo.getInstance(context).getLoginType() == 1
                        && connection != null) {
                    new Thread(new ConnectionCheckRunnable(this)).start();
                } else {
                    service.sendReconnectState(true);
                }
            } else {// 网络断开
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    context.stopService(new Intent(context, HeartService.class));// 无网络时停止心跳服务
                }
                // Listeners are removed before the type is reset to 1 and the false state is sent.
                service.unregisterConnectionListeners();
                LoginSuccessInfo.getInstance(context).setLoginType(1);
                service.sendReconnectState(false);
            }
        } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)) {
            // 时间改变，重新计算时间误差
            DateUtils.syncNetTime(context);
        } else if (action.equals("ReConnectService.LoginOnMainThread")) {
            // Logs in only while a reconnect is pending (type 2); in any other state the broadcast
            // is ignored.
            if (LoginSuccessInfo.getInstance(context).getLoginType() == 2) {
                ReConnectService.loginInBackground(context);
            }
        }
    }

}
