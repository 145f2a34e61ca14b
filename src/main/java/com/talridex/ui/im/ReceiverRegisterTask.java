/*
 * Only hops to the UI thread. The scrolling itself is done by ScrollToBottomTask, which receives
 * this task as its ScrollHolder to reach the chat activity.
 */
package com.talridex.ui.im;

/**
 * Started on a new thread after each change of the chat screen: posts ScrollToBottomTask to the
 * UI thread, so the list shows its last row.
 */
class ReceiverRegisterTask extends ScrollHolder implements Runnable {

	ReceiverRegisterTask(ChatActivity activity){
		super(activity);
	}

	@Override
	public void run() {
		activity.runOnUiThread(new ScrollToBottomTask(this));
	}
}
