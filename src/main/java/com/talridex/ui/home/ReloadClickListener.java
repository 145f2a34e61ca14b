/*
 * Click handler that reloads the activity's list by calling its refresh, whatever view was
 * clicked.
 */
package com.talridex.ui.home;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final TopicHomeActivity activity;

    ReloadClickListener(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.listView.refresh();
    }
}
