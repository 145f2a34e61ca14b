/*
 * Runnable that empties the shared ImageLoader's disk cache and then its memory cache;
 * MainTabController submits it when Home is tapped again.
 */
package com.talridex.util;

import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheTask implements Runnable {
	final MainTabController controller;

	ClearCacheTask(MainTabController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// 清除图片缓存
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
}
