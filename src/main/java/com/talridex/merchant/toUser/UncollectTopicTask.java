/*
 * Sends a request on a background thread to remove the topic at the fragment's selectedIndex from
 * the logged-in user's collection. It then posts the outcome to the fragment's handler, which
 * shows the message text as a toast.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.ActionLogger;

/**
 * Background thread task to uncollect a topic.
 * 
 */
class UncollectTopicTask implements Runnable {

	private final MerchantDetailTopicFragment fragment;

	UncollectTopicTask(MerchantDetailTopicFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void run() {
		// The discussion is found through selectedIndex, which the handler sets before starting
		// this task.
		int ret = WkApi.getStatusCode(RequestApi.deleteTopicCollect(fragment.context,
				LoginSuccessInfo.getInstance(fragment.context).getUserInfoId(),
				fragment.discussList.get(fragment.selectedIndex).getDiscussId()));
		Message msg = new Message();
		// Status 1 clears the local collect flag and posts what=25 (success), status 2 posts
		// what=24 (failure). Any other code sends what=0, which the handler ignores, though its
		// dialog is still closed first.
		if (ret == 1) {
			fragment.discussList.get(fragment.selectedIndex).setIsCollect(0);
			msg.what = 25;
			msg.obj = "取消成功";
			ActionLogger.log(fragment.context, MerchantDetailTopicFragment.class
					.getSimpleName(), 6, fragment.discussList
					.get(fragment.selectedIndex).getDiscussId(),
					23, 1);
		} else if (ret == 2) {
			msg.what = 24;
			msg.obj = "取消失败";
		}
		fragment.handler.sendMessage(msg);
	}
}
