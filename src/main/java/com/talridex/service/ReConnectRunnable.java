/*
 * Posted to the UI thread by ReConnectDelayThread after it switches the XMPP host; it starts a
 * background login with that thread's context.
 */
package com.talridex.service;

class ReConnectRunnable implements Runnable {

    final ReConnectDelayThread thread;
    ReConnectRunnable(ReConnectDelayThread reConnectDelayThread) {
        thread = reConnectDelayThread;
    }

    @Override
    public void run() {
        ReConnectService.loginInBackground(thread.context);

    }
}
