/*
 * Handles a tap on the topic search screen's empty view. Only when the empty text equals the
 * refresh label does it hide the empty layout and call finishLoadingAndScrollToTop.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class SearchTopicClearListener implements View.OnClickListener {
    final SearchTopicInfoActivity activity;

    SearchTopicClearListener(SearchTopicInfoActivity searchtopicinfoactivity) {
        this.activity = searchtopicinfoactivity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.context.getString(R.string.refresh_label).equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.finishLoadingAndScrollToTop();
        }
    }
}
