/*
 * Fetches the discussion detail for the current topic as the logged-in user and hands the result
 * straight to the activity.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDiscussDetailData;

class LoadDetailRunnable implements Runnable
{
    final TopicDetailsActivity activity;

    LoadDetailRunnable(TopicDetailsActivity topicDetailsActivity)
    {
        activity = topicDetailsActivity;
    }

    @Override
    public void run()
    {
        WkReturnDiscussDetailData discussDetailData = RequestApi.requestDiscussDetail(activity.context, LoginSuccessInfo.getInstance(activity.context).getUserInfoId(), activity.topicId);
        // The response is passed on directly rather than posted through refreshHandler, so
        // handleDetailResponse runs on the same thread as this request.
        activity.handleDetailResponse(discussDetailData);
    }
}
