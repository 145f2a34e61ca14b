/*
 * Fetches the user's own experience list by posting buildListJson to the my-experience endpoint,
 * then passes the parsed result to handleExperienceList on the same thread.
 */
package com.talridex.ui.personal;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnMyExperienceData;

class ExpListLoadTask implements Runnable {

    final ExpListActivity activity;

    ExpListLoadTask(ExpListActivity expListActivity) {
        this.activity = expListActivity;
    }

    @Override
    public void run() {

        WkReturnMyExperienceData data = WkApi.postAndParse(activity, "user/user_myExperience.do", activity.buildListJson(), WkReturnMyExperienceData.class);
        activity.handleExperienceList(data);
    }
}
