/*
 * Runs on a worker thread started by NetworkStateReceiver, and hands the current XMPP connection
 * to the service's handleLoginState so the broadcast thread does not do that work.
 */
package com.talridex.service;

import com.talridex.xmpp.XmppConnectionManager;

class ConnectionCheckRunnable implements Runnable {


    final NetworkStateReceiver receiver;

    ConnectionCheckRunnable(NetworkStateReceiver networkStateReceiver) {
        receiver = networkStateReceiver;
    }

    @Override
    public void run() {
        receiver.service.handleLoginState(XmppConnectionManager.getInstance().getConnection());

    }
}
