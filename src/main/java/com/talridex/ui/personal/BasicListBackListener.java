/*
 * Handles a click by calling onBackPressed on the BasicLisetActivity it was built with, acting
 * like the back key.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 处理回退事件
 */
class BasicListBackListener implements View.OnClickListener {

    final BasicLisetActivity activity;

    BasicListBackListener(BasicLisetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
