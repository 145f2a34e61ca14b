/*
 * Searches topics using the fragment's keyword, area, type and status filters, with a count
 * argument of 20, and passes the result to handleTopicResult.
 */
package com.talridex.ui.seach;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnSearchDiscussListData;

class TopicLoadTask implements Runnable {
	final SeachTopicFragment fragment;

	TopicLoadTask(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// loadMode 0 passes position 0. Any other mode passes the current topic count; for
		// example, 40 held topics gives 40.
		int p = fragment.loadMode == 0 ? 0 : fragment.topics.size();

		WkReturnSearchDiscussListData data = RequestApi
				.searchDiscuss(fragment.context, LoginSuccessInfo.getInstance(fragment.context)
								.getUserInfoId(), fragment.keyword, fragment.areaId,
						fragment.typeId, fragment.status, p, 20);
		fragment.handleTopicResult(data);
	}
}
