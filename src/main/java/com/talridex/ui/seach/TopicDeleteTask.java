/*
 * Deletes the topic at the fragment's selectedIndex for the logged-in user. On status code 1 it
 * sends empty message 3; otherwise it sends what 24 with an error text. selectedIndex is read on
 * this thread, so it must be set before the task starts and must stay unchanged until message 3 is
 * handled.
 */
package com.talridex.ui.seach;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class TopicDeleteTask implements Runnable {
	final SeachTopicFragment fragment;

	TopicDeleteTask(SeachTopicFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		StatusInfo info = RequestApi.deleteTopic(fragment.context,
				LoginSuccessInfo.getInstance(fragment.context).getUserInfoId(),
				fragment.topics.get(fragment.selectedIndex).getDiscussId());
		handleResult(info);
	}

	private void handleResult(StatusInfo data) {
		Message message;
		if (data != null) {
			if (WkApi.getStatusCode(data) == 1) {
				fragment.handler.sendEmptyMessage(3);
			} else {
				message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(fragment.context, data);
				fragment.handler.sendMessage(message);
			}
		} else {
			message = new Message();
			message.what = 24;
			message.obj = WkApi.getErrorMessage(fragment.context, null);
			fragment.handler.sendMessage(message);
		}
	}
}
