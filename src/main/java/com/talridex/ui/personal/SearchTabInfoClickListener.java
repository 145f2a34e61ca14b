/*
 * Handles a tap on the empty view of the tag search screen. Only when the empty text equals the
 * refresh label does it hide the empty layout and start loading again.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class SearchTabInfoClickListener implements View.OnClickListener {
    final SearchTabInfoActivity activity;

    SearchTabInfoClickListener(SearchTabInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.context.getString(R.string.refresh_label).equals(activity.emptyText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.startLoading();
        }
    }
}
