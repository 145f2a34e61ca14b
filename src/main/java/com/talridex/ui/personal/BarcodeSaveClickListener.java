package com.talridex.ui.personal;

import android.view.View;

/**
 * 处理点击事件
 */
class BarcodeSaveClickListener implements View.OnClickListener {

    final BarcodeCardActivity activity;

    BarcodeSaveClickListener(BarcodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //显示menu
        activity.showMenuDialog();
    }

}
