/*
 * Click listener for the draft list's back control; it hands the tap to
 * DraftListActivity.onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class DraftBackClickListener implements View.OnClickListener {

    final DraftListActivity activity;

    DraftBackClickListener(DraftListActivity draftListActivity) {
        this.activity = draftListActivity;
    }

    @Override
    public void onClick(View arg0) {
        // 返回按钮
        activity.onBackPressed();
    }
}
