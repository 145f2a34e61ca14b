/*
 * Back button handler for the create screen: it hides the soft keyboard first and then calls
 * onBackPressed, so the keyboard does not stay open after leaving.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.util.CommonUtils;

/**
 * 返回按钮监听器
 *
 */
class MerchantCreateBackListener implements View.OnClickListener{
    final MerchantCreateActivity activity;

    MerchantCreateBackListener(MerchantCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(activity.context, activity);
        activity.onBackPressed();
    }
}
