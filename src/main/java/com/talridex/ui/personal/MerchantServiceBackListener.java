/*
 * Click handler that takes the merchant service screen back, as if the system back key had been
 * pressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class MerchantServiceBackListener implements View.OnClickListener {
    final MerchantServiceActivity activity;
    
    MerchantServiceBackListener(MerchantServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
