package com.talridex.ui.personal;

import android.view.View;

import com.talridex.widget.CustomListView;

/**
 * Title-bar refresh button of the topic list.
 */
class RightButtonListener implements View.OnClickListener {
    final TopicListActivity activity;

    RightButtonListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((CustomListView) activity.listView).refreshInBackground();
    }
}
