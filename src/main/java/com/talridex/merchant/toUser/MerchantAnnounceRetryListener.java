/*
 * Click listener for the announcement screen's reminder. When the reminder shows the
 * network-failure text, it hides the reminder and starts a background refresh of the list.
 */
package com.talridex.merchant.toUser;

import android.view.View;

import com.talridex.activity.R;

/**
 * Tapping the reminder retries only when it shows the network-failure text.
 */
class MerchantAnnounceRetryListener implements View.OnClickListener {
    final MerchantAnnounceActivity activity;

    MerchantAnnounceRetryListener(MerchantAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The failure is recognised only by equal text; any other reminder text makes the tap a
        // no-op.
        if (activity.context.getString(R.string.check_net_fail).equals(
                activity.reminderTitle.getText().toString())) {
            activity.reminderLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
