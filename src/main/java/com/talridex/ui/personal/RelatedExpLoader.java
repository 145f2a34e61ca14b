/*
 * Posts the activity's request JSON to the relevant-experience endpoint and parses the reply into
 * a list object. The result goes to activity.handleResult on the same thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnRelevantExperienceListData;

class RelatedExpLoader implements Runnable {

	final RelatedExpActivity activity;
	
	RelatedExpLoader(RelatedExpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WkReturnRelevantExperienceListData result = WkApi.postAndParse(activity,
				"demand/demand_relevantExperience.do",
				activity.buildRequestJson(), WkReturnRelevantExperienceListData.class);
		activity.handleResult(result);
	}
}
