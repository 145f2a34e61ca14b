/*
 * Click handler that takes the background picker screen back, as if the system back key had been
 * pressed.
 */
package com.talridex.ui.personal;

import android.view.View;

class PersonalInfoBgBackListener implements View.OnClickListener {
    final PersonalInfoBgActivity activity;
    
    PersonalInfoBgBackListener(PersonalInfoBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
