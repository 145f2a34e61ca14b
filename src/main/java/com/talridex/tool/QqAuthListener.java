/*
 * Forwards QQ login callbacks as messages to a QqToastHandler, using what codes 0 for complete, 1
 * for error and 2 for cancel. Each callback returns early while canceled is true. Otherwise it
 * posts a message through a handler bound to the looper of the thread that created this listener.
 */
package com.talridex.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 
 * @description QQ登录回调
 */
public class QqAuthListener implements IUiListener {

	private Handler handler;
	private boolean canceled;
	private final int MSG_COMPLETE = 0;
	private final int MSG_ERROR = 1;
	private final int MSG_CANCEL = 2;
	Context context;

	/**
	 * Instantiates a new QQ auth listener.
	 * 
	 * @param context
	 *            the context
	 */
	public QqAuthListener(Context context) {
		handler = new QqToastHandler(this);
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		if (canceled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_COMPLETE;
		// The raw response or the UiError travels along as msg.obj.
		msg.obj = response;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(UiError e) {
		if (canceled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_ERROR;
		msg.obj = e;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		if (canceled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_CANCEL;
		handler.sendMessage(msg);
	}

}
