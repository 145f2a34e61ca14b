/*
 * Empty-view click listener for MerchantPhotosActivity. On a network failure it hides the empty
 * layout and starts a background refresh of the photo list.
 */
package com.talridex.merchant.toUser;

import android.view.View;

import com.talridex.activity.R;

/**
 * Tapping the empty view retries only after a network failure, detected by comparing its text with
 * the failure string.
 */
class MerchantPhotosRetryListener implements View.OnClickListener {

    final MerchantPhotosActivity activity;

    MerchantPhotosRetryListener(MerchantPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // emptyText is read again on every tap, so the listener can stay attached and acts only
        // while the failure text is showing.
        if (activity.context.getString(R.string.check_net_fail)
                .equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
