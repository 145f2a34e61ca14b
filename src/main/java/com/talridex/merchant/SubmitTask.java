/*
 * Calls the certification activity's uploadImages on the thread that executes this Runnable.
 */
package com.talridex.merchant;

/**
 * Uploads the images and submits the certification off the UI thread.
 */
class SubmitTask implements Runnable {
	final MerchantNewCertificationActivity activity;

	SubmitTask(MerchantNewCertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadImages();
	}
}
