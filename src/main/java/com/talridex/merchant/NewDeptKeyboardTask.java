/*
 * Toggles the soft keyboard for MerchantNewDeptActivity's context when a Timer fires it; the
 * TimerTask runs on the Timer's own thread.
 */
package com.talridex.merchant;

import com.talridex.util.CommonUtils;

import java.util.TimerTask;

/**
 * Timer task that toggles the soft keyboard, meant to run after the layout settles.
 */
class NewDeptKeyboardTask extends TimerTask {

    final MerchantNewDeptActivity activity;

    NewDeptKeyboardTask(MerchantNewDeptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.toggleSoftKeyboard(activity.context);
    }
}
