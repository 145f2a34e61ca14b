/*
 * Fetches one page of topics matching the search box text, from pageOffset with a size argument of
 * 80, and hands the reply to handleSearchResult.
 */
package com.talridex.ui.personal;

import com.talridex.api.RequestApi;
import com.talridex.entity.WkReturnSearchTopicData;

class SearchTopicTask implements Runnable {
    final SearchTopicInfoActivity activity;

    SearchTopicTask(SearchTopicInfoActivity searchtopicinfoactivity) {
        activity = searchtopicinfoactivity;
    }

    public void run() {
        WkReturnSearchTopicData searchdata = RequestApi.searchTopics(activity.context, activity.searchEdit.getText().toString(),
                activity.pageOffset, 80);
        activity.handleSearchResult(searchdata);
    }
}
