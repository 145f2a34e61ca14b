/*
 * Handles a retry tap on the suggest list's empty view. When that view shows the network-error
 * text, it hides the empty layout and refreshes the list in the background.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class SuggestListClickListener implements View.OnClickListener {
    final SuggestListActivity activity;

    SuggestListClickListener(SuggestListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.context.getString(R.string.network_error).equals(this.activity.emptyText.getText().toString())) {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.listView.refreshInBackground();
        }
    }
}
