/*
 * Only calls the activity's onBackPressed, so this button follows whatever that method does,
 * including any override in AddGroupMemActivity.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * Back button for AddGroupMemActivity, same as the system back key.
 */
class AddGroupMemBackClickListener implements View.OnClickListener {

    final AddGroupMemActivity activity;

    AddGroupMemBackClickListener(AddGroupMemActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
