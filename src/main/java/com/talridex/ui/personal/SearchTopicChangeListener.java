/*
 * Reacts to edits in the topic search box. Empty text shows the cancel label in the normal color
 * and restores the cached hot topics, or calls onRefresh when none are cached. Any other text sets
 * initialized, shows the done label in red and starts a search on a new thread.
 */
package com.talridex.ui.personal;

import com.talridex.activity.R;
import com.talridex.util.StringUtil;
import com.talridex.widget.TextChangeListener;

class SearchTopicChangeListener implements TextChangeListener {
    final SearchTopicInfoActivity activity;

    SearchTopicChangeListener(SearchTopicInfoActivity searchtopicinfoactivity) {
        this.activity = searchtopicinfoactivity;
    }

    @Override
    public void changeListener(String s) {
        // initialized is reset on every change and set again only for non-empty text.
        activity.initialized = false;
        if (StringUtil.isEmpty(s)) {
            activity.addTopicButton.setTextColor(activity.getResources().getColor(R.color.color_tab_normal));
            activity.addTopicButton.setText("取消");
            if (activity.hotTopics != null && activity.hotTopics.size() > 0) {
                activity.displayedTopics = activity.hotTopics;
                // Message 21 makes SearchTopicHandler replace the shown topics with
                // displayedTopics.
                activity.handler.sendEmptyMessage(21);
            } else {
                activity.onRefresh();
            }
        } else {
            activity.initialized = true;
            activity.addTopicButton.setTextColor(activity.getResources().getColor(R.color.color_light_red));
            activity.addTopicButton.setText("完成");
            new Thread(new TopicSearchRunnable(this)).start();
        }
    }
}
