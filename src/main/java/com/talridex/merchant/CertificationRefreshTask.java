package com.talridex.merchant;

class CertificationRefreshTask implements Runnable {

	final MerchantCertificationActivity activity;
	
	CertificationRefreshTask(MerchantCertificationActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs the image upload on whichever thread starts this task.
		activity.uploadImages();
	}
}
