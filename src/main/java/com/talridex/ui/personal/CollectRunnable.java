/*
 * Sends the collect request for the current topic, built from the activity's share JSON, and posts
 * the resulting status code to the activity's refreshHandler as message 23.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;

class CollectRunnable implements Runnable
{
	final TopicDetailsActivity activity;
	
	CollectRunnable(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public void run()
	{
		int status = WkApi.getStatusCode(RequestApi.shareCollectTopic(activity.context, activity.toShareJson()));
		
		Message message = new Message();
		message.what = 23;
		// The int is boxed to an Integer here, which is the type TopicDetailsHandler casts obj
		// back to for code 23.
		message.obj = status;
		activity.refreshHandler.sendMessage(message);
	}
}
