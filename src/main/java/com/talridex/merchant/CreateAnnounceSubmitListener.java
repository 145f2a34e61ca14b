/*
 * Click listener that only forwards the submit tap to the activity's publish method; all
 * publishing work lives there.
 */
package com.talridex.merchant;

import android.view.View;

class CreateAnnounceSubmitListener implements View.OnClickListener {

    final MerchantCreateAnnounceActivity activity;

    CreateAnnounceSubmitListener(MerchantCreateAnnounceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.publish();
    }

}
