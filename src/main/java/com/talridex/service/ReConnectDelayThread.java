/*
 * Waits 30 seconds, then reopens ReConnectService's enabled switch and retries login on the UI
 * thread, so the context must be an Activity. With type 2 it switches the XMPP host before the
 * retry. With type 1 it sets type 2 first. It clears ReConnectService.reconnectThread at the end.
 */
package com.talridex.service;

import android.app.Activity;
import android.content.Context;

import com.talridex.entity.LoginSuccessInfo;

class ReConnectDelayThread extends Thread {

    Context context;

    ReConnectDelayThread(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        try {
            sleep(30000);// 半分钟后再次尝试重连
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted sleep still goes on to the retry below.
            ReConnectService.reconnectThread = null;
        }
        ReConnectService.enabled = true;// 开关设置为打开状态，可再次进行重连
        if (LoginSuccessInfo.getInstance(context).getLoginType() == 2) {
            ReConnectService.switchXmppHost(context);
            ((Activity) context).runOnUiThread(new ReConnectRunnable(this));
        } else if (LoginSuccessInfo.getInstance(context).getLoginType() == 1) {
            LoginSuccessInfo.getInstance(context).setLoginType(2);
            ((Activity) context).runOnUiThread(new LoginRetryRunnable(this));// 再次尝试重连
        }
        ReConnectService.reconnectThread = null;
    }
}
