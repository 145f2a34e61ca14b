/*
 * Runnable that requests the current experience's detail and hands the parsed result to
 * handleDetailResult on whatever thread runs it, which is a new worker thread where the receiver
 * and WebViewClient start it.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnExperienceDetailData;

class ExperienceDetailLoader implements Runnable {
	
	final ExperienceDetailsActivity activity;
	
	ExperienceDetailLoader(ExperienceDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnExperienceDetailData resultData = WkApi.postAndParse(
				activity, "experience/experience_detail.do", 
				activity.buildDetailJson(), WkReturnExperienceDetailData.class);
		activity.handleDetailResult(resultData);
	}

}
