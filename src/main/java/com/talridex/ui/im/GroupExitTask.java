/*
 * Runs the activity's quitGroup off the main thread, reaching the activity through the listener
 * that started this task.
 */
package com.talridex.ui.im;

class GroupExitTask implements Runnable {
		final GroupExitListener exitListener;

		GroupExitTask(final GroupExitListener exitListener) {
			this.exitListener = exitListener;
		}

		public void run() {
			exitListener.activity.quitGroup();
		}
	}
