/*
 * Runs on the main thread the Runnable carried as obj by any message whose what is 1000; any other
 * message is ignored.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * DelayedRunner 的 Handler：在主线程上运行 what 为 1000 的消息所带的 Runnable。
 */
class RunnableHandler extends Handler {

	RunnableHandler() {
		// Bound to the main looper, so it can be created on any thread.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
