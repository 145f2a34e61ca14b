/*
 * Empty-view click listener for MerchantListActivity. After a network failure it hides the empty
 * layout and refreshes the list in the background.
 */
package com.talridex.merchant.toUser;

import android.view.View;

import com.talridex.activity.R;

/**
 * Tapping the empty view retries only when it is showing the network-failure text; other empty
 * states ignore the tap.
 */
class MerchantListRetryListener implements View.OnClickListener {
    final MerchantListActivity activity;

    MerchantListRetryListener(MerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The failure is detected only by equal text, so a different empty message, or a changed
        // string resource, makes the tap a no-op.
        if (activity.context.getString(R.string.check_net_fail)
                .equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
