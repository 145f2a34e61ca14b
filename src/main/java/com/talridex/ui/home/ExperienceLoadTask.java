/*
 * Worker job that posts the fragment's list request JSON to the experience list endpoint, parses
 * the reply into WkReturnExperienceData and hands it to fragment.handleResponse on this same
 * thread.
 */
package com.talridex.ui.home;

import com.talridex.api.WkApi;
import com.talridex.entity.WkReturnExperienceData;

class ExperienceLoadTask implements Runnable {
    final HomeExpFragment fragment;

    ExperienceLoadTask(HomeExpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String url = "index/index_experienceList.do";
        String request = fragment.buildListRequestJson();
        WkReturnExperienceData listData = WkApi.postAndParse(fragment.context, url, request, WkReturnExperienceData.class);
        fragment.handleResponse(listData);
    }
}
