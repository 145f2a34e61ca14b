/*
 * Background load for the topic screen. It fetches the topic's basic info only while the activity
 * has none yet, then fetches one page of 20 discussions at the activity's current page offset.
 * Each result is handed to the matching activity callback.
 */
package com.talridex.ui.home;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDiscussListData;
import com.talridex.entity.WkReturnTopicBasicData;

class TopicDataLoadTask implements Runnable {
    final TopicHomeActivity activity;

    TopicDataLoadTask(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.basicInfo == null) {
            WkReturnTopicBasicData basicData = RequestApi.requestTopicBasic(activity, activity.topicTitle);
            activity.handleTopicBasic(basicData);
        }

        // The offset is read once into a local, so the request and handleDiscussList are both
        // given the same page value.
        int offset = activity.pageOffset;
        WkReturnDiscussListData listData = RequestApi.requestDiscussList(activity, activity.keyword, LoginSuccessInfo.getInstance(activity).getUserInfoId(),
                activity.topicTitle, offset, 20);
        activity.handleDiscussList(listData, offset);
    }
}
