/*
 * Wraps the activity's uploadVideo in a Runnable, so it can be handed to a thread or an executor.
 */
package com.talridex.ui.personal;

/**
 * Runs uploadVideo on whichever thread runs this task.
 */
class ExpVideoUploadTask implements Runnable {

	final AddExpActivity activity;

	ExpVideoUploadTask(AddExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadVideo();
	}
}
