/*
 * Asks ChatAdapter to show the read or copy menu dialog for the long-pressed message, passing the
 * message and its row position.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.IMChatMsg;

class ChatMessageLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	private final IMChatMsg message;
	private final int position;

	ChatMessageLongClickListener(ChatAdapter adapter, IMChatMsg message,
			int position) {
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		//弹出读取或者复制的选项
		adapter.createMenuDialog(message, position);
		// The press is reported as not consumed, so a normal click can still follow on release.
		return false;
	}
}
