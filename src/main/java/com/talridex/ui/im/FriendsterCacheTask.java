/*
 * Saves the fragment's current dynamic list to HomeCache, but only when the list exists and holds
 * at most 100 entries.
 */
package com.talridex.ui.im;

import com.talridex.data.HomeCache;

class FriendsterCacheTask implements Runnable {
	private final FriendsterFragment fragment;

	FriendsterCacheTask(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		FriendsterFragment f = fragment;
		if(f.dynamicList != null && f.dynamicList.size() <= 100){
			HomeCache.getInstance(f.context).saveFriendsterList(f.dynamicList);
		}
	}
}
