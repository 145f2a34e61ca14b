/*
 * Calls MerchantPhotosFragment's uploadSelectedPhotos on whatever thread runs this Runnable.
 */
package com.talridex.merchant;

class PhotosUploadRunnable implements Runnable {
	final MerchantPhotosFragment fragment;

	PhotosUploadRunnable(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs the upload of the selected photos off the UI thread.
	 */
	@Override
	public void run() {
		fragment.uploadSelectedPhotos();
	}
}
