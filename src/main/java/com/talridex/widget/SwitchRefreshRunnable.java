/*
 * Repeats button.refresh, rescheduling itself through DelayedRunner.postDelayed for as long as the
 * button's refreshing flag stays true.
 */
package com.talridex.widget;

final class SwitchRefreshRunnable implements Runnable {

	final SwitchButton button;

	SwitchRefreshRunnable(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		if (button.refreshing) {
			button.refresh();
			DelayedRunner.postDelayed(this);
		}
	}

}
