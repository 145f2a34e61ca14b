/*
 * Deferred task that performs a click on the given SwitchButton.
 */
package com.talridex.widget;

final class SwitchClickRunnable implements Runnable {

	final SwitchButton button;

	SwitchClickRunnable(SwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.performClick();
	}

}
