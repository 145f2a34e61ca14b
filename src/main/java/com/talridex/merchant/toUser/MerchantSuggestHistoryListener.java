/*
 * Opens SuggestListActivity with no extras when clicked. initViews attaches it to the title bar's
 * right-hand text.
 */
package com.talridex.merchant.toUser;

import android.content.Intent;
import android.view.View;

import com.talridex.ui.personal.SuggestListActivity;

class MerchantSuggestHistoryListener implements View.OnClickListener{
    final MerchantSuggestActivity activity;

    MerchantSuggestHistoryListener(MerchantSuggestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, SuggestListActivity.class);
        activity.startActivity(intent);
    }
}
