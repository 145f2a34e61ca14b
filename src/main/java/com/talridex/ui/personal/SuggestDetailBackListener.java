package com.talridex.ui.personal;

import android.view.View;

/**
 * Header back button, handled like the system back key.
 */
class SuggestDetailBackListener implements View.OnClickListener {
    final SuggestDetailActivity activity;

    SuggestDetailBackListener(SuggestDetailActivity paramSuggestDetailActivity) {
        this.activity = paramSuggestDetailActivity;
    }

    public void onClick(View paramView) {
        this.activity.onBackPressed();
    }
}
