/*
 * Puts a Runnable into a message and posts it on one shared static RunnableHandler, delayed by 16
 * ms, with the what code set to 1000.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

public class DelayedRunner {
	
	private static final Handler handler = new RunnableHandler();
	
	public static void postDelayed(final Runnable runnable){
		final Message msg = new Message();
		msg.what = 1000;
		msg.obj = runnable;
		// 16 ms
		handler.sendMessageDelayed(msg, 16);
	}

}
