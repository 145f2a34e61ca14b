/*
 * Sends the praise request for the current topic under either the user or the merchant identity,
 * then posts the status code to refreshHandler as message 22.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.activity.WkApplication;
import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;

class PraiseRunnable implements Runnable
{
	final TopicDetailsActivity activity;
	
	PraiseRunnable(TopicDetailsActivity topicDetailsActivity)
	{
		activity = topicDetailsActivity;
	}

	@Override
	public void run()
	{
		int userInfoId = 0;
		// USER_TYPE 0 uses the user id; every other value uses the merchant id.
		if (WkApplication.USER_TYPE == 0) // 表示用户
		{
			userInfoId = LoginSuccessInfo.getInstance(activity.context).getUserInfoId();
		}
		else
		// 表示商家
		{
			userInfoId = LoginSuccessInfo.getInstance(activity.context).getMerchantUserInfoId();
		}
		// The same call serves both praise and unpraise: when status 1 arrives,
		// TopicDetailsHandler decides which one happened from the local isPraise flag.
		int status = WkApi.getStatusCode(RequestApi.praiseTopic(activity.context, userInfoId, activity.topicId));
		
		Message message = new Message();
		message.obj = status;
		message.what = 22;
		
		activity.refreshHandler.sendMessage(message);
	}
}
