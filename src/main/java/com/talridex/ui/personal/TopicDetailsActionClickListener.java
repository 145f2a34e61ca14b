/*
 * Click handler that rebuilds the topic details screen by calling initViews on the owning
 * activity.
 */
package com.talridex.ui.personal;

import android.view.View;

class TopicDetailsActionClickListener implements View.OnClickListener {
    final TopicDetailsActivity activity;

    TopicDetailsActionClickListener(TopicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.initViews();
    }
}
