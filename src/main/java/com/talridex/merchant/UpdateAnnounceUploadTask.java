/*
 * Runnable that holds MerchantUpdateAnnounceActivity and calls its uploadImages on the executing
 * thread.
 */
package com.talridex.merchant;

/**
 * Runs the activity's image upload, which is meant for a background thread.
 */
class UpdateAnnounceUploadTask implements Runnable {
	/**
	 * 外部类引用
	 */
	final MerchantUpdateAnnounceActivity activity;

	/**
	 * 带参构造器
	 */
	UpdateAnnounceUploadTask(MerchantUpdateAnnounceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uploadImages();
	}

}
