/*
 * Posts the JSON built by the activity to the share endpoint and parses the reply into
 * WkReturnNewShareData. The result goes straight to onShareListLoaded, still on the background
 * thread running this task.
 */
package com.talridex.ui.im;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnNewShareData;

/**
 * Loads the user's newest shares for the thumbnail strip; the activity posts code 4 on success.
 */
class RefreshTask implements Runnable {

	final FriendInfoActivity activity;

	RefreshTask(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnNewShareData data = WkApi.postAndParse(activity.context, "user/user_newShare.do",
				activity.buildShareRequestJson(), WkReturnNewShareData.class);
		activity.onShareListLoaded(data);
	}
}
