/*
 * Moves the chosen keyword's topic to the front of the activity's recent-topic list, keeps at most
 * five entries and saves the list to HomeCache. The head entry carries the section label, so the
 * label is cleared from the old head and set on the new one.
 */
package com.talridex.ui.personal;

import com.talridex.data.HomeCache;
import com.talridex.entity.TopicTitleInfo;

class RecentTopicUpdateTask implements Runnable {
    private final String keyword;
    final SearchTopicInfoActivity activity;

    RecentTopicUpdateTask(SearchTopicInfoActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (activity.recentTopics == null) {
            return;
        }

        if (activity.recentTopics.size() > 0) {
            activity.recentTopics.get(0).setLetter(null);
        }

        // This is the fallback when no known topic matches: a new entry whose title has '#'
        // removed, so '#tea#' becomes 'tea'.
        TopicTitleInfo currentTopic = new TopicTitleInfo(null, 0, keyword.replaceAll("#", ""), null, null);
        for (TopicTitleInfo info : activity.recentTopics) {
            if (info.getTitle().equals(keyword)) {
                currentTopic = info;
                activity.recentTopics.remove(info);
                break;
            }
        }

        // A match in the current topic list overrides the entry found in the recent list.
        for (TopicTitleInfo info : activity.topics) {
            if (info.getTitle().equals(keyword)) {
                currentTopic = info;
                break;
            }
        }

        activity.recentTopics.add(0, currentTopic);
        activity.recentTopics.get(0).setLetter("最近使用");
        // Only one entry is added per run, so removing index 5 trims a six-item list back to five.
        if (activity.recentTopics.size() > 5) {
            activity.recentTopics.remove(5);
        }

        HomeCache.getInstance(activity.context).saveTopicTitleList(activity.recentTopics);
    }
}
