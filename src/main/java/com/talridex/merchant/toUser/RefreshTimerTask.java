package com.talridex.merchant.toUser;

import java.util.TimerTask;

/**
 * Timer task that posts a refresh message to MerchantDetailActivity's handler.
 * 
 */
class RefreshTimerTask extends TimerTask {

	private final MerchantDetailActivity activity;

	RefreshTimerTask(MerchantDetailActivity act) {
		this.activity = act;
	}

	/**
	 * Runs on the timer thread; only posts code 37 to the handler.
	 */
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(37);
	}
}
