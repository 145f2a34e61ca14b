/*
 * Sends any click it receives to the merchant base info activity's onBackPressed, so the view acts
 * as a back button.
 */
package com.talridex.merchant.toUser;

import android.view.View;

class MerchantBaseInfoBackListener implements View.OnClickListener {

    final MerchantBaseInfoActivity activity;

    MerchantBaseInfoBackListener(MerchantBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
