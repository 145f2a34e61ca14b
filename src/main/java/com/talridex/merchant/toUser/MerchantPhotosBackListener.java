/*
 * Sends any click it receives to the merchant photos activity's onBackPressed, so the view acts as
 * a back button.
 */
package com.talridex.merchant.toUser;

import android.view.View;

class MerchantPhotosBackListener implements View.OnClickListener {

    final MerchantPhotosActivity activity;

    MerchantPhotosBackListener(MerchantPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
