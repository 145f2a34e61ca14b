/*
 * Send-button handler for both popup modes: it reads the owner's text and type, starts the
 * matching background task and notifies the UI handler.
 */
package com.talridex.widget;

import android.view.View;

import com.talridex.util.StringUtil;

class CommentSendClickListener implements View.OnClickListener {

	final CommentPopupWindow owner;

	CommentSendClickListener(final CommentPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Empty text sends nothing; a type other than 0x28 or 0x21 starts no task but still sends
		// 0x25.
		if (!StringUtil.isEmpty(owner.inputField.getText().toString())) {
			if (owner.type == 0x28) {// 回复
				// A new Thread is created on every click, so repeated taps start the task again
				// each time.
				new Thread(owner.replyTask).start();
			} else if (owner.type == 0x21) {// 评论
				new Thread(owner.commentTask).start();
			}
			// 0x25 goes out at once, before the background request is done.
			owner.uiHandler.sendEmptyMessage(0x25);
		}
	}

}
