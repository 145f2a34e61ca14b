/*
 * Adds the selected topic to the user's collection by posting the JSON from getTopicsJson. On
 * status 1 it sets the topic's collect flag to 1, logs the action and sends what 25; any other
 * status sends what 24.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.util.ActionLogger;

class CollectTopicTask implements Runnable {
	final SeachTopicFragment fragment;

	CollectTopicTask(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		int code = WkApi.getStatusCode(RequestApi.shareCollectTopic(
				fragment.context, fragment.getTopicsJson()));
		Message msg = new Message();
		if (code == 1) {
			fragment.topics.get(fragment.selectedIndex).setIsCollect(1);
			msg.what = 25;
			msg.obj = "收藏成功";

			ActionLogger.log(fragment.context,
					SeachTopicFragment.class.getSimpleName(),
					6, fragment.topics
							.get(fragment.selectedIndex).getDiscussId(),
					23,
					1);
		} else {
			msg.what = 24;
			msg.obj = "收藏失败";
		}
		fragment.handler.sendMessage(msg);
	}
}
