/*
 * Runnable that hides the fragment's reminder layout; since it changes a view, it has to be run on
 * the UI thread.
 */
package com.talridex.merchant;

import android.view.View;

class FansReminderHideRunnable implements Runnable {
	final MerchantFansFragment fragment;

	FansReminderHideRunnable(MerchantFansFragment merchantFansFragment) {
		this.fragment = merchantFansFragment;
	}

	@Override
	public void run() {
		// Hides the reminder layout, typically posted so it disappears once loading has finished.
		fragment.reminderLayout.setVisibility(View.GONE);						
	}

}
