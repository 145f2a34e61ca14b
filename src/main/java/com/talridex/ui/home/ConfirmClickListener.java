/*
 * Click handler that acts only when the activity's empty-state text equals the no_readed_wenti
 * string resource: it then hides the empty layout and refreshes the list, and any other text
 * leaves the screen unchanged.
 */
package com.talridex.ui.home;

import android.view.View;

import com.talridex.activity.R;

class ConfirmClickListener implements View.OnClickListener {
    final TopicHomeActivity activity;

    ConfirmClickListener(TopicHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String emptyTextV = activity.emptyText.getText().toString();
        if (activity.context.getString(R.string.no_readed_wenti).equals(emptyTextV)) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refresh();
        }
    }
}
