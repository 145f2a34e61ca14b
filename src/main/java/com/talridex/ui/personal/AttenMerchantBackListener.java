/*
 * Handles a click by calling onBackPressed on the AttenMerchantListActivity it was built with, so
 * the view acts like the back key.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 回退事件
 *
 */
class AttenMerchantBackListener implements View.OnClickListener {

    final AttenMerchantListActivity activity;

    AttenMerchantBackListener(AttenMerchantListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
