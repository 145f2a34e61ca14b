/*
 * Meant for a worker thread: Universal Image Loader's disk cache is cleared before its memory
 * cache, and upgradeHandler is told afterwards.
 */
package com.talridex.merchant;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清理缓存 of MerchantSettingFragment (as fragment/ClearCacheTask): image caches are emptied,
 * then message 3.
 */
class ImageCacheClearTask implements Runnable {
	final MerchantSettingFragment fragment;

	ImageCacheClearTask(MerchantSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Clearing the disk cache does file I/O, which is why this runs off the UI thread.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		fragment.upgradeHandler.sendEmptyMessage(3);
	}
}
