/*
 * Removes the selected topic from the user's collection through the API and reports the result to
 * the fragment's handler. On a status of 1 it clears the topic's collect flag, logs the action and
 * sends what 25 with a success text; any other status sends what 24 with a failure text.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.util.ActionLogger;

class CancelCollectTask implements Runnable {
	final SeachTopicFragment fragment;

	CancelCollectTask(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		StatusInfo statusInfo = RequestApi.deleteTopicCollect(
				fragment.context,
				LoginSuccessInfo.getInstance(fragment.context).getUserInfoId(),
				fragment.topics.get(fragment.selectedIndex).getDiscussId());
		// A null response is given code 0, so it takes the failure branch instead of throwing.
		int code = statusInfo != null ? statusInfo.getStatus() : 0;
		Message msg = new Message();
		if (code == 1) {
			fragment.topics.get(fragment.selectedIndex).setIsCollect(0);
			msg.what = 25;
			msg.obj = "取消成功";

			ActionLogger.log(fragment.context,
					SeachTopicFragment.class.getSimpleName(),
					6, fragment.topics
							.get(fragment.selectedIndex).getDiscussId(),
					23,
					0);
		} else {
			msg.what = 24;
			msg.obj = "取消失败";
		}
		fragment.handler.sendMessage(msg);
	}
}
