/*
 * Background job that posts the activity's request JSON to experience/experience_usefulList.do,
 * parses a WkReturnExperienceUsefulListData and passes it to handleResponse on this worker thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnExperienceUsefulListData;

class UsefulLoadTask implements Runnable {
    final UsefulActivity activity;

    UsefulLoadTask(UsefulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WkReturnExperienceUsefulListData data = WkApi.postAndParse(activity, "experience/experience_usefulList.do", activity.buildRequestJson(), WkReturnExperienceUsefulListData.class);
        activity.handleResponse(data);
    }
}
