/*
 * Runnable that posts the collect request built by the details activity and forwards the raw
 * status code as message 23; the handler treats code 1 as success.
 */
package com.talridex.ui.personal;

import android.os.Message;

import com.talridex.api.WkApi;
import com.talridex.entity.StatusInfo;

class ExperienceCollectTask implements Runnable {
	
	final ExperienceDetailsActivity activity;

	ExperienceCollectTask(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		StatusInfo resultInfo = WkApi.postAndParse(activity,
				"experience/experience_shareAndCollection.do",
				activity.buildCollectJson(), StatusInfo.class);
		
		// 判断返回码
		int statueCode = WkApi.getStatusCode(resultInfo);
		// The status code is boxed into obj, and the handler reads it back with Integer.parseInt
		// on its string form.
		Message msg = new Message();
		msg.what = 23;
		msg.obj = statueCode;
		activity.handler.sendMessage(msg);
	}

}
