/*
 * Handles a click by calling onBackPressed on the BaseListActivity it was built with, acting like
 * the back key.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 处理后退事件
 */
class BaseListBackListener implements View.OnClickListener {

    final BaseListActivity activity;

    BaseListBackListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
