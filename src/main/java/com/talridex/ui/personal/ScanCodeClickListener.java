/*
 * On click, opens ErcodeScanActivity from the BarcodeCardActivity, then dismisses that activity's
 * menu dialog.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.ErcodeScanActivity;

/**
 * 扫描二维码
 */
class ScanCodeClickListener implements View.OnClickListener {

    final BarcodeCardActivity activity;

    ScanCodeClickListener(BarcodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(activity, ErcodeScanActivity.class);
        // The menu dialog is dismissed right after this start call.
        activity.startActivity(shareIntent);
        //关闭menu
        activity.menuDialog.dismiss();
    }

}
