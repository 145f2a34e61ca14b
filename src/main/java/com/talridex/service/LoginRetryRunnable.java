/*
 * Posted to the UI thread by ReConnectDelayThread when the type was 1; it starts a background
 * login with that thread's context.
 */
package com.talridex.service;

class LoginRetryRunnable implements Runnable {

    final ReConnectDelayThread thread;
    LoginRetryRunnable(ReConnectDelayThread reConnectDelayThread) {
        thread = reConnectDelayThread;
    }

    @Override
    public void run() {
        ReConnectService.loginInBackground(thread.context);

    }
}
