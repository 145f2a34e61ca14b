/*
 * Removes the shown experience from the collection, using the activity's pageFlag, the experience
 * id and the logged-in user id. It then always sends what 38 with the Integer status code in obj.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;

/**
 * 取消收藏
 *
 */
class ExperienceUncollectTask implements Runnable {
	
	final ExperienceDetailsActivity activity;
	
	ExperienceUncollectTask(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo resultInfo = RequestApi.deleteExperienceCollect(
				activity.context, activity.pageFlag, 
				activity.experienceData.getExperienceId(), 
				LoginSuccessInfo.getInstance(activity.context).getUserInfoId());
		
		// 判断返回码
		int statueCode = WkApi.getStatusCode(resultInfo);
		// Every outcome uses what 38, so the handler has to read obj to tell success from failure.
		Message msg = new Message();
		msg.what = 38;
		msg.obj = statueCode;
		activity.handler.sendMessage(msg);
	}

}
