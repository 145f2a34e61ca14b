/*
 * Runnable that posts the delete request for the shown experience. On status 1 it sends message
 * 25, after which the handler lowers the stored counters and leaves the screen; any other status,
 * or no result, sends message 24 with an error text.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExperienceDeleteTask implements Runnable {

	final ExperienceDetailsActivity activity;
	
	ExperienceDeleteTask(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo resultInfo = WkApi.postAndParse(activity, 
				"experience/experience_deleteExperience.do",
				activity.buildDeleteJson(), StatusInfo.class);
		
		handleResult(resultInfo);
	}
	
	private void handleResult(StatusInfo resultInfo) {
		if (resultInfo != null) {
			// 判断返回码
			int statueCode = WkApi.getStatusCode(resultInfo);
			if (statueCode == 1) {
				activity.handler.sendEmptyMessage(25);
			} else {
				Message msg = new Message();
				msg.what = 24;
				msg.obj = WkApi.getErrorMessage(activity.context, resultInfo);
				activity.handler.sendMessage(msg);
			}
		} else {
			// No parsed result: the error text is built from null.
			Message msg = new Message();
			msg.what = 24;
			msg.obj = WkApi.getErrorMessage(activity.context, null);
			activity.handler.sendMessage(msg);			
		}
	}

}
