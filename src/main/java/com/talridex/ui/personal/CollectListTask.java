/*
 * Background job that posts the activity's collect-list JSON to user/user_myCollect.do, parses the
 * reply as WkReturnMyCollectData and passes it to handleCollectData on this same worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMyCollectData;

class CollectListTask implements Runnable {

	final CollectListActivity activity;

	CollectListTask(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnMyCollectData data = WkApi.postAndParse(activity,
				"user/user_myCollect.do", activity.toCollectJson(),
				WkReturnMyCollectData.class);
		activity.handleCollectData(data);
	}

}
