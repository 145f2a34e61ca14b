package com.talridex.ui.personal;

import android.text.TextUtils;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;

/**
 * Worker-thread fetch of one page (20 topics from offset) of the user's topics, or of another
 * user's when otherFlag is set.
 */
class TopicLoadTask implements Runnable {
    final TopicListActivity activity;

    TopicLoadTask(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int owner = TextUtils.isEmpty(activity.otherFlag)
                ? LoginSuccessInfo.getInstance(activity).getUserInfoId() : activity.otherUserId;
        activity.handleTopicData(RequestApi.requestMyDiscuss(activity, owner, activity.offset, 20, 0));
    }
}
