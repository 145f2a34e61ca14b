package com.talridex.ui.personal;

import android.view.View;

/**
 * Header back button, handled like the system back key.
 */
class SuggestListBackListener implements View.OnClickListener {
    final SuggestListActivity activity;

    SuggestListBackListener(SuggestListActivity paramSuggestListActivity) {
        this.activity = paramSuggestListActivity;
    }

    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
