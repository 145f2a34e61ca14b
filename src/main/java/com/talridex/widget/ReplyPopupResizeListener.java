/*
 * Reports each size change of the watched view to the popup's faceStateHandler as a message with
 * what 1, and arg1 set to 2 when the height shrank, 1 otherwise.
 */
package com.talridex.widget;

import android.os.Message;

class ReplyPopupResizeListener implements SizeChangeCallback {
	final ReplyPopupWindow popup;

	ReplyPopupResizeListener(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		int state;
		//高度变小记为2，否则记为1
		if (h < oldh) {
			state = 2;
		} else {
			state = 1;
		}
		//发送
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = state;
		popup.faceStateHandler.sendMessage(msg);
	}
}
