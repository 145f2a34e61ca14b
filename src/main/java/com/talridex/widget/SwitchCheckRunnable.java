/*
 * Deferred task that sets the given SwitchButton to the checked state captured at construction.
 */
package com.talridex.widget;

class SwitchCheckRunnable implements Runnable {

	private final SwitchButton button;
	private final boolean checked;

	SwitchCheckRunnable(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}

}
