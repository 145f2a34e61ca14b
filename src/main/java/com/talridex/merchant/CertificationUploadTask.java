/*
 * Wraps the activity's uploadImages in a Runnable, so a Thread or executor can run it.
 */
package com.talridex.merchant;

class CertificationUploadTask implements Runnable {

	final MerchantCertificationActivity activity;
	
	CertificationUploadTask(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs the image upload on whichever thread starts this task.
		activity.uploadImages();
	}
}
