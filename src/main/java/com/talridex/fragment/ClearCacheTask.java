/*
 * Background job that empties the image loader's disk and memory caches, then posts 0x20 so
 * SettingHandler shows the success toast on the UI thread.
 */
package com.talridex.fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.util.PreferenceUtil;

class ClearCacheTask implements Runnable {

	final SettingFragment settingFragment;

	ClearCacheTask(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void run() {
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		PreferenceUtil.getPreferences(settingFragment.context).edit()
				.clear();
		PreferenceUtil.getPreferences(settingFragment.context).edit()
				.commit();
		settingFragment.uiHandler.sendEmptyMessage(0x20);
	}

}
