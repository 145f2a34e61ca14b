/*
 * Runs after a successful login on its own thread: it waits five seconds, syncs offline messages
 * over the current XMPP connection, then stops and starts the reconnect services with the task's
 * context.
 */
package com.talridex.praise;

import com.talridex.data.OfflineMessageSync;
import com.talridex.service.ReConnectService;
import com.talridex.xmpp.XmppConnectionManager;

class PostLoginRunnable implements Runnable {

	final LoginTask loginTask;

	PostLoginRunnable(LoginTask loginTask) {
		super();
		this.loginTask = loginTask;
	}

	@Override
	public void run() {
		try {
			// An interruption only prints the stack trace; the sync and the service restart still
			// run.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		OfflineMessageSync.getInstance().syncOfflineMessages(
				XmppConnectionManager.getInstance().getConnection(),
				loginTask.context);
		// The services are stopped before they are started, so they come back up after this login.
		ReConnectService.stopServices(loginTask.context);
		ReConnectService.startServices(loginTask.context);
	}
}
