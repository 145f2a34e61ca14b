/*
 * Saves the fragment's current typeTags to the home cache as the hot product type list, and does
 * nothing when the list is null or empty.
 */
package com.talridex.ui.seach;

import com.talridex.data.HomeCache;

class SaveTagsTask implements Runnable {
	final SeachFragment fragment;

	SaveTagsTask(SeachFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		if (fragment.typeTags != null && !fragment.typeTags.isEmpty()) {
			HomeCache.getInstance(fragment.getActivity())
					.saveHotProductTypeList(fragment.typeTags);
		}

	}
}
