/*
 * Click listener that passes a view click on the new-department screen to the activity's submit
 * method.
 */
package com.talridex.merchant;

import android.view.View;

class NewDeptSaveListener implements View.OnClickListener {

    final MerchantNewDeptActivity activity;

    NewDeptSaveListener(MerchantNewDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
