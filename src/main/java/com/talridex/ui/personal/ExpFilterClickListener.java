/*
 * Tap handler for the experience list's empty layout. Only when its text equals the network
 * failure string does it hide the layout and start a background refresh of the CustomListView.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;
import com.talridex.widget.CustomListView;

class ExpFilterClickListener implements View.OnClickListener {

    final ExpListActivity activity;

    ExpFilterClickListener(ExpListActivity expListActivity) {
        this.activity = expListActivity;
    }

    @Override
    public void onClick(View arg0) {

        if (activity.context5.getString(R.string.network_failure).equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            ((CustomListView) activity.listView).refreshInBackground();
        }
    }
}
