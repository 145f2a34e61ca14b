/*
 * Click listener that sends a view click on the new-department screen to the activity's
 * onBackPressed.
 */
package com.talridex.merchant;

import android.view.View;

class NewDeptBackListener implements View.OnClickListener {

    final MerchantNewDeptActivity activity;

    NewDeptBackListener(MerchantNewDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
