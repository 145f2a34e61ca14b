/*
 * Click listener that forwards every click on its view to the owning topic activity's back-press
 * handling.
 */
package com.talridex.ui.home;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TopicHomeActivity activity;

    BackClickListener(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
