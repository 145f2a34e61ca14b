/*
 * Keeps the popup's keyboard state in step with messages: what 1 with arg1 1 sets state 1 and may
 * show the emoji panel, and any other arg1 sets state 2 and hides it.
 */
package com.talridex.widget;

import android.os.Handler;
import android.os.Message;

class PopupHandler extends Handler {

	final CommentPopupWindow owner;

	PopupHandler(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			// 软键盘状态改变了,如果当前应显示软键盘,消失表情选择控件
			if (msg.arg1 == 1) {
				owner.inputState = 1;
				owner.updateFaceVisibility(true);
			} else {
				owner.inputState = 2;
				owner.updateFaceVisibility(false);
			}
		}
			break;
		default:
			break;

		}
		// Runs for every message, after the switch, whether or not it was handled.
		super.handleMessage(msg);
	}

}
