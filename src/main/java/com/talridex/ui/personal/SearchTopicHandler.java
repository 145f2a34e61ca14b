/*
 * Applies topic search results to the list on the handler's thread. Message 20 appends
 * displayedTopics as a further page and 21 replaces the list and passes it to onTopicsChanged. 200
 * only redraws, and 24 ends loading, shows the error empty view and toasts msg.obj when it is
 * present.
 */
package com.talridex.ui.personal;

import android.os.Handler;
import android.os.Message;

import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;

class SearchTopicHandler extends Handler {
    final SearchTopicInfoActivity activity;

    SearchTopicHandler(SearchTopicInfoActivity searchtopicinfoactivity) {
        this.activity = searchtopicinfoactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                // Nothing is cleared first, so successive 20 messages accumulate pages.
                activity.topics.addAll(activity.displayedTopics);
                activity.finishListLoading();
                activity.adapter.notifyDataSetChanged();
                return;

            case 21:
                // The list is cleared first so new results are not mixed with earlier ones.
                activity.topics.clear();
                activity.topics.addAll(activity.displayedTopics);
                activity.onTopicsChanged(activity.topics);
                activity.finishListLoading();
                activity.adapter.notifyDataSetChanged();
                return;

            case 200:
                activity.adapter.notifyDataSetChanged();
                return;

            case 24:
                activity.finishListLoading();
                activity.updateEmptyView(1);
                if (StringUtil.isNotEmpty(msg.obj)) {
                    String toastContent = (String) msg.obj;
                    com.talridex.widget.DialogUtil.showToast(activity.context, toastContent);
                }
                break;
        }
    }
}
