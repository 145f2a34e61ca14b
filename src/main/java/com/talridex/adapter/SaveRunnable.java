/*
 * Worker-thread body that calls ChatAdapter.copyFile for one message, reaching the adapter through
 * the listener that started it.
 */
package com.talridex.adapter;

import com.talridex.entity.IMChatMsg;

class SaveRunnable implements Runnable {
	final SaveClickListener listener;
	private final IMChatMsg message;

	SaveRunnable(SaveClickListener listener,IMChatMsg message) {
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		listener.adapter.copyFile(message);
	}
}
