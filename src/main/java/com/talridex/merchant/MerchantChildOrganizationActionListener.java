/*
 * Click handler that forwards any tap on its view to the activity's showActionDialog, and holds no
 * state besides the activity reference.
 */
package com.talridex.merchant;

import android.view.View;

/**
 * 新建按钮监听器
 */
class MerchantChildOrganizationActionListener implements View.OnClickListener {
    final MerchantChildOrganizationActivity activity;

    MerchantChildOrganizationActionListener(MerchantChildOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showActionDialog();
    }
}
