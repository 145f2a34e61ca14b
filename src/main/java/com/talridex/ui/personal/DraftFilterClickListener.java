/*
 * Tap handler for the draft list's empty view. Only when the view shows the network failure text
 * does it hide the view and start a background list refresh; other empty messages ignore taps.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class DraftFilterClickListener implements View.OnClickListener {

    final DraftListActivity activity;

    DraftFilterClickListener(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.context.getString(R.string.network_failure).equals(activity.emptyText.getText().toString())) {
            activity.emptyView.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
