/*
 * Click handler that takes the personal photos screen back, as if the system back key had been
 * pressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class PersonalPhotosBackListener implements View.OnClickListener {
    final PersonalPhotosActivity activity;
    
    PersonalPhotosBackListener(PersonalPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
