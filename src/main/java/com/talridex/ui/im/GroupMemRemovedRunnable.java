/*
 * Reuses RefreshInfoRunnable for the receiver's activity and calls its run directly, so the
 * refresh happens on whichever thread runs this task.
 */
package com.talridex.ui.im;

/**
 * Runs on its own thread after the roster changed: reloads the shown profile, as the screen's
 * own RefreshInfoRunnable does.
 */
class GroupMemRemovedRunnable implements Runnable {

	final NewFriendInfoReceiver receiver;

	GroupMemRemovedRunnable(NewFriendInfoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		new RefreshInfoRunnable(receiver.activity).run();
	}
}
