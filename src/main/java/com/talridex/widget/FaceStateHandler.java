/*
 * Applies face-panel requests on the handler's thread. Message 1 with arg1 1 sets faceState 1 and
 * opens the panel; any other arg1 sets faceState 2 and closes it. Other message codes change
 * nothing.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 处理键盘表情面板显示隐藏
 */
class FaceStateHandler extends Handler {
	final ReplyPopupWindow popup;

	FaceStateHandler(ReplyPopupWindow replyPopupWindow) {
		popup = replyPopupWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) { //表情
					popup.faceState = 1;
					popup.showFacePanel(true);
				} else { //键盘
					popup.faceState = 2;
					popup.showFacePanel(false);
				}
				break;
			default:
				break;
		}
		super.handleMessage(msg);		
	}
}
