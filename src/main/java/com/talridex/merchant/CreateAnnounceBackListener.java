/*
 * Back button for the announcement screen: hides the soft keyboard first, then hands off to the
 * activity's normal back handling.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.CommonUtils;

class CreateAnnounceBackListener implements View.OnClickListener {

    final MerchantCreateAnnounceActivity activity;

    CreateAnnounceBackListener(MerchantCreateAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        CommonUtils.hideSoftKeyboard(activity.activityContext,
                activity);
        activity.onBackPressed();
    }

}
