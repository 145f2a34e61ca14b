/*
 * Click handler for the back button that runs the activity's onBackPressed, giving the same result
 * as the system back key.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 返回按钮监听器
 *
 */
class MerchantChildOrganizationBackListener implements View.OnClickListener {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationBackListener(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
