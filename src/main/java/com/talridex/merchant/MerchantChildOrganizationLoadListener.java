/*
 * Handles taps on the empty-state view. It reloads only when emptyText currently shows the
 * reminder_click_load string, so taps on any other empty-state message do nothing.
 */
package com.talridex.merchant;

import android.view.View;
import com.talridex.activity.R;

/**
 * 加载数据的监听器
 *
 */
class MerchantChildOrganizationLoadListener implements View.OnClickListener {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationLoadListener(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.context.getString(R.string.reminder_click_load).equals(activity.emptyText.getText().toString())) {
            activity.finishLoading();
        }
    }
}
