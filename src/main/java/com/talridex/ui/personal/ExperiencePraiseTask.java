/*
 * Posts buildPraiseJson to experience/experience_operation.do and then always sends what 22, with
 * the status code boxed as an Integer in obj.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

/**
 * Sends a like or unlike, then posts 22 with the status code as obj for the handler to check.
 */
class ExperiencePraiseTask implements Runnable {
	
	final ExperienceDetailsActivity activity;
	
	ExperiencePraiseTask(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo statusinfo = WkApi.queryStatus(activity,
				"experience/experience_operation.do", 
				activity.buildPraiseJson());
		// The code is sent even when it is not 1, so only the handler decides between success and
		// failure.
		int flag = WkApi.getStatusCode(statusinfo);
		Message msg = new Message();
		msg.obj = flag;
		msg.what = 22;
		activity.handler.sendMessage(msg);
	}

}
