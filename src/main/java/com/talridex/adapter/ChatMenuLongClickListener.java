/*
 * Long-press handler for a chat message that asks ChatAdapter to open its menu dialog for that
 * message and its position in the list.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.IMChatMsg;

class ChatMenuLongClickListener implements View.OnLongClickListener {
	final ChatAdapter adapter;
	private final IMChatMsg message;
	private final int position;
	
	ChatMenuLongClickListener(ChatAdapter adapter, IMChatMsg message,int position) {
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		//弹出读取或者复制的选项
		adapter.createMenuDialog(message, position);
		// Returning false leaves the long press unconsumed, so the view's own click handling may
		// still run when the press is released.
		return false;
	}
}
