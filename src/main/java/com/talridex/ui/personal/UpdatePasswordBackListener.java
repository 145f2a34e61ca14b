/*
 * Back button on the password change screen; it delegates to the activity's onBackPressed, so it
 * acts like the system back key.
 */
package com.talridex.ui.personal;

import android.view.View;

class UpdatePasswordBackListener implements View.OnClickListener {
    final UpdatePasswordActivity activity;

    UpdatePasswordBackListener(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
