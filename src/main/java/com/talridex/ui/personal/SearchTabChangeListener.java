/*
 * Reacts to search text. It always clears loaded and matchedTag. Empty text with cached localTags
 * shows the last page and sends 20. Empty text without a cache resets the cache and loads tags.
 * Non-empty text sets loaded and starts a DelayedReloadTask with this listener.
 */
package com.talridex.ui.personal;

import java.util.ArrayList;

import com.talridex.entity.WkReturnProductTypeTagData.TypeTag;
import com.talridex.util.StringUtil;
import com.talridex.widget.TextChangeListener;

class SearchTabChangeListener implements TextChangeListener {

	final SearchTabInfoActivity activity;
	
	SearchTabChangeListener(SearchTabInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void changeListener(String inputText) {
		activity.loaded = false;
		activity.matchedTag = null;
		if (StringUtil.isEmpty(inputText)) {
			if (activity.localTags != null && activity.localTags.size() > 0) {
				activity.pageTags = new ArrayList<TypeTag>();

				// This takes the last pageLimit cached tags, or all of them if there are fewer.
				// With 25 tags and a limit of 10, the offset is 15 and tags 15 to 24 are shown.
				// With 6 tags the offset is 0 and all six are shown.
				activity.pageOffset = activity.localTags.size()
						- activity.pageLimit > 0 ? activity.localTags
						.size() - activity.pageLimit : 0;
				int end = activity.localTags.size();
				activity.pageTags.addAll(activity.localTags.subList(
						activity.pageOffset, end));
				// pageOffset then moves to the list end so the next load continues after the
				// cache.
				activity.pageOffset = end;
				activity.handler.sendEmptyMessage(20);
			} else {

				// Clearing localExhausted lets loadMoreTags fetch again into the new empty list.
				activity.localExhausted = false;
				activity.localTags = new ArrayList<TypeTag>();
				activity.loadMoreTags();
			}

		} else {
			activity.loaded = true;
			new Thread(new DelayedReloadTask(this)).start();
		}

	}
}
