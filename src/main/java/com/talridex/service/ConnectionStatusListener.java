/*
 * Smack connection callbacks that record the login type in LoginSuccessInfo. The type is 2 while a
 * reconnect is scheduled, and 1 after a close, an error, a failed reconnect or a successful
 * reconnect. A conflict error runs the version check and posts a message to the service handler.
 * Any other error disconnects. A successful reconnect broadcasts
 * ReConnectService.BroadcastReceiver so that NetworkStateReceiver re-runs its checks.
 */
package com.talridex.service;

import android.content.Intent;
import android.os.Message;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.ConnectionListener;

class ConnectionStatusListener implements ConnectionListener {

    final ReConnectService service;

    public ConnectionStatusListener(ReConnectService reConnectService) {
        this.service = reConnectService;
    }

    @Override
    public void connectionClosed() {
        LoginSuccessInfo.getInstance(service.context).setLoginType(1);
        System.out.println("connection====================connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        LoginSuccessInfo.getInstance(service.context).setLoginType(1);
        // A "conflict" error means the account logged in elsewhere, so the version check runs and
        // the handler is notified instead of disconnecting. Smack 3.2.1 names a stream error after
        // its last element, so prosody's conflict, which carries a text, arrives as "error (text)".
        if (e.getMessage() != null && (e.getMessage().contains("error (conflict)") || e.getMessage().contains("error (text)"))) {
            XmppConnectionManager.getInstance().handleVersionCheck(service.context, true, 0, null);
            Message msg = new Message();
            // ReLoginHandler reacts only to what 0 and runs its own version check with different
            // arguments; it does not read obj.
            msg.what = 0;
            msg.obj = "账号已在其它地方登陆，如非您本人操作，请及时修改密码";
            service.handler.sendMessage(msg);
        } else {
            // Any other error disconnects through the manager, including one whose message is
            // null.
            XmppConnectionManager.getInstance().disconnect();
        }
        System.out.println("connection====================connectionClosedOnError" + e.getMessage());
    }

    @Override
    public void reconnectingIn(int seconds) {
        // Type 2 is the pending-reconnect state. NetworkStateReceiver logs in on LoginOnMainThread
        // only in this state, and ReConnectDelayThread switches host in it.
        LoginSuccessInfo.getInstance(service.context).setLoginType(2);
        System.out.println("connection====================reconnectingIn" + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LoginSuccessInfo.getInstance(service.context).setLoginType(1);
        System.out.println("connection====================reconnectionFailed" + e.getMessage());
    }

    @Override
    public void reconnectionSuccessful() {
        LoginSuccessInfo.getInstance(service.context).setLoginType(1);
        // This is the action NetworkStateReceiver listens for, so after a reconnect it repeats its
        // network and login checks.
        Intent intent = new Intent("ReConnectService.BroadcastReceiver");
        service.context.sendBroadcast(intent);
        System.out.println("connection====================reconnectionSuccessful");
    }
}
