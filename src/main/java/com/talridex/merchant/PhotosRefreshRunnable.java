package com.talridex.merchant;

class PhotosRefreshRunnable implements Runnable {
	final MerchantPhotosFragment fragment;

	PhotosRefreshRunnable(MerchantPhotosFragment fragment) {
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
