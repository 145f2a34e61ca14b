/*
 * Click handler that opens the login screen. It starts LoginUserActivity through the fragment, so
 * the screen is launched from the fragment's host.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LoginUserActivity;

class PersonalLoginClickListener implements View.OnClickListener {
    final PersonalFragment fragment;
    
    PersonalLoginClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.context, LoginUserActivity.class);
        fragment.startActivity(intent);
    }
}
