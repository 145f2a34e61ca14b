/*
 * Forwards every click on the view it is attached to to the activity's publish method.
 */
package com.talridex.ui.personal;

import android.view.View;

/**
 * 监听点击事件
 */
class AddTopicClickListener implements View.OnClickListener {

    final AddTopicActivity activity;

    AddTopicClickListener(AddTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.publish();
    }

}
