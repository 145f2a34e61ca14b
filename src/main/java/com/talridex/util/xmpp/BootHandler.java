/*
 * Works on the Looper of the thread that created BootReceiver. It starts ReConnectService from the
 * receiver's stored context when message 1 arrives. Any other message, such as the 0 sent while
 * storage is not yet mounted, is ignored.
 */
package com.talridex.util.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talridex.service.ReConnectService;

class BootHandler extends Handler {
	final BootReceiver receiver;

	BootHandler(final BootReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 以下是启动服务的代码
			Intent intent = new Intent(receiver.context, ReConnectService.class);
			receiver.context.startService(intent);
			break;
		}
	}
}
