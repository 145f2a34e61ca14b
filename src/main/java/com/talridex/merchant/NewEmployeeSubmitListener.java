/*
 * Click listener that passes a view click on the new-employee screen to the activity's submit
 * method.
 */
package com.talridex.merchant;

import android.view.View;

class NewEmployeeSubmitListener implements View.OnClickListener {

    final MerchantNewEmployeeActivity activity;

    NewEmployeeSubmitListener(MerchantNewEmployeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
