/*
 * Handles a retry tap on the share list's empty view. When that view shows the network-error text,
 * it hides the empty layout and asks the list view to refresh in the background.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;
import com.talridex.widget.CustomListView;

class ShareListClickListener implements View.OnClickListener {
    final ShareListActivity activity;

    ShareListClickListener(ShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.context.getString(R.string.network_error).equals(this.activity.emptyText.getText().toString())) {
            this.activity.emptyLayout.setVisibility(View.GONE);
            ((CustomListView) this.activity.listView).refreshInBackground();
        }
    }
}
