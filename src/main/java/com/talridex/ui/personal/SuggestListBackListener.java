/*
 * Back button listener that hands the click to the suggest list activity's onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class SuggestListBackListener implements View.OnClickListener {
    final SuggestListActivity activity;

    SuggestListBackListener(SuggestListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
