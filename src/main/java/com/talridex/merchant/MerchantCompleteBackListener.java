/*
 * Back button click handler that calls the activity's onBackPressed, giving the same result as the
 * system back key.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 返回按钮监听器
 *
 */
class MerchantCompleteBackListener implements View.OnClickListener {
    final MerchantCompleteActivity activity;

    MerchantCompleteBackListener(MerchantCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
