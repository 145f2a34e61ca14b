/*
 * Click listener that sends a view click on the new-employee screen to the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class NewEmployeeBackListener implements View.OnClickListener {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeBackListener(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
