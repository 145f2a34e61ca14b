/*
 * Back button listener that hands the click to the suggest detail activity's onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class SuggestDetailBackListener implements View.OnClickListener {
    final SuggestDetailActivity activity;

    SuggestDetailBackListener(SuggestDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
