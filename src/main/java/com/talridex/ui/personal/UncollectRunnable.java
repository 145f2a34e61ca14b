/*
 * Removes the current topic from the logged-in user's collection and posts the status to
 * refreshHandler as message 38, which TopicDetailsHandler treats as the uncollect result.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

class UncollectRunnable implements Runnable
{
	final TopicDetailsActivity activity;
	
	UncollectRunnable(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public void run()
	{
		StatusInfo info = RequestApi.deleteTopicCollect(activity.context, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), activity.topicId);
		
		// Defaults to 0, so a missing response is reported as a failure. The status is read with
		// getStatus directly rather than through WkApi.getStatusCode.
		int status = 0;
		if (info != null)
		{
			status = info.getStatus();
		}
		Message message = new Message();
		message.what = 38;
		message.obj = status;
		activity.refreshHandler.sendMessage(message);
	}
}
