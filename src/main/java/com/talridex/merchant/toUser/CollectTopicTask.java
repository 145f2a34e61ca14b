/*
 * Runs off the UI thread to send a collect request for the topic at the fragment's selectedIndex.
 * It then posts the outcome to the fragment's handler, which shows the message text as a toast.
 */
package com.talridex.merchant.toUser;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.util.ActionLogger;

/**
 * Background thread task to collect a topic.
 * 
 */
class CollectTopicTask implements Runnable {

	private final MerchantDetailTopicFragment fragment;

	CollectTopicTask(MerchantDetailTopicFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void run() {
		int ret = WkApi.getStatusCode(RequestApi.shareCollectTopic(fragment.context,
				fragment.toShareJson()));
		Message msg = new Message();
		// Status 1 marks the local item collected and posts what=25, which the handler treats as
		// success; status 2 posts what=24. Any other code sends a message with what=0, which the
		// handler ignores.
		if (ret == 1) {
			fragment.discussList.get(fragment.selectedIndex).setIsCollect(1);
			msg.what = 25;
			msg.obj = "收藏成功";
			ActionLogger.log(fragment.context, MerchantDetailTopicFragment.class
					.getSimpleName(), 6, fragment.discussList
					.get(fragment.selectedIndex).getDiscussId(),
					23, 1);
		} else if (ret == 2) {
			msg.what = 24;
			msg.obj = "收藏失败";
		}
		fragment.handler.sendMessage(msg);
	}
}
