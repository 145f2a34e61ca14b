/*
 * Back button on the user profile screen, forwarding straight to the activity's onBackPressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoBackListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
