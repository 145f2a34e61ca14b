/*
 * A thread that shows the crash toast using the context held by CrashHandler.
 */
package com.talridex.util.xmpp;

import android.os.Looper;
import android.widget.Toast;

/**
 * 程序崩溃时在自己的Looper线程上弹出提示
 */
class CrashHandlerThread extends Thread {
	final CrashHandler handler;

	CrashHandlerThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// Toast.show needs a prepared Looper on the calling thread, and loop() then keeps this
		// thread running so the toast can be processed.
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
