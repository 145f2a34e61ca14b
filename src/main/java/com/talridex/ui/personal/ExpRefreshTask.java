package com.talridex.ui.personal;

/**
 * Runs initCreateTitle on whichever thread runs this task.
 */
class ExpRefreshTask implements Runnable {

	final AddExpActivity activity;

	ExpRefreshTask(AddExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initCreateTitle();
	}
}
