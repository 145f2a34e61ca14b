/*
 * On click, has the activity save the card to the album, then dismisses its menu dialog.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 响应menu中的按钮事件
 */
class BarcodeSaveClickListener implements View.OnClickListener {

    final BarcodeCardActivity activity;

    BarcodeSaveClickListener(BarcodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCardToAlbum();
        //关闭menu
        activity.menuDialog.dismiss();
    }

}
