/*
 * Click handler for the empty-state action. It acts only when the action text equals the "load
 * again" string resource; it then hides the empty layout and starts a background refresh of the
 * list.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.activity.R;

class NotificationCommentClearListener implements View.OnClickListener {
    final NotificationCommentActivity activity;
    
    NotificationCommentClearListener(NotificationCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String loadAgain = activity.context.getString(R.string.text_again_load);
        if (loadAgain.equals(activity.actionText.getText().toString())) {
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
