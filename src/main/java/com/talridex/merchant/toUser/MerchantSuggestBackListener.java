/*
 * Sends any click it receives to the suggestion screen's onBackPressed, so the title bar's left
 * button acts as back.
 */
package com.talridex.merchant.toUser;

import android.view.View;

class MerchantSuggestBackListener implements View.OnClickListener{

    final MerchantSuggestActivity activity;

    MerchantSuggestBackListener(MerchantSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
