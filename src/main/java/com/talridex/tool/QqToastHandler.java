/*
 * Shows the install-QQ toast when QqAuthListener reports an error; messages with what 0 or 2 are
 * ignored.
 */
package com.talridex.tool;

import android.os.Handler;
import android.os.Message;

import com.talridex.widget.DialogUtil;

class QqToastHandler extends Handler {

	final QqAuthListener listener;

	QqToastHandler(QqAuthListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DialogUtil.showToast(listener.context, "请先安装QQ");
			break;
		}
	}
}
