/*
 * Handles a click by calling onBackPressed on the BarcodeCardActivity it was built with, acting
 * like the back key.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 处理后退事件
 */
class BarcodeBackListener implements View.OnClickListener {

    final BarcodeCardActivity activity;

    BarcodeBackListener(BarcodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
