/*
 * Menu button listener for the barcode card screen. Every tap asks the activity to show its menu
 * dialog and does nothing else.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 处理点击事件
 */
class BarcodeMenuClickListener implements View.OnClickListener {

    final BarcodeCardActivity activity;

    BarcodeMenuClickListener(BarcodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //显示menu
        activity.showMenuDialog();
    }

}
