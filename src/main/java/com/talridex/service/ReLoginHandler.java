/*
 * Handler for the service: for message code 0 it runs the version check with false and 1, and
 * ignores every other code.
 */
package com.talridex.service;

import android.os.Handler;
import android.os.Message;

import com.talridex.xmpp.XmppConnectionManager;

class ReLoginHandler extends Handler {

	final ReConnectService service;

	ReLoginHandler(ReConnectService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				XmppConnectionManager.getInstance().handleVersionCheck(service.context, false, 1, null);
				break;
			default:
				break;
		}
	}
}
