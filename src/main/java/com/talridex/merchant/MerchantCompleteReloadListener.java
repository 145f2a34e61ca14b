/*
 * Click listener for the empty view of MerchantCompleteActivity.
 */
package com.talridex.merchant;

import android.view.View;
import com.talridex.activity.R;

/**
 * 点击重新加载的监听器
 *
 */
class MerchantCompleteReloadListener implements View.OnClickListener {
    final MerchantCompleteActivity activity;
    MerchantCompleteReloadListener(MerchantCompleteActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Refreshes only when the empty view shows the retry text.
        if (activity.context.getString(R.string.reminder_click_load).equals(activity.emptyText.getText().toString())
                && MerchantCompleteActivity.listView != null) {
            MerchantCompleteActivity.listView.refreshInBackground();
        }

    }
}
