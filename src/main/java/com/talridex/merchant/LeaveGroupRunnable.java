/*
 * Runs the group info activity's quitGroup on a background thread, reaching it through the
 * listener.
 */
package com.talridex.merchant;

/**
 * 离开群线程
 * 
 */
class LeaveGroupRunnable implements Runnable {

	final ConfirmLeaveListener listener;

	LeaveGroupRunnable(ConfirmLeaveListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.quitGroup();
	}
}
