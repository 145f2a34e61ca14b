/*
 * Right title-bar button whose outcome depends on who is logged in.
 */
package com.talridex.ui.personal;

import android.content.Intent;
import android.view.View;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;

class WebViewBasicActionListener implements View.OnClickListener {
    final WebViewBasicActivity activity;

    WebViewBasicActionListener(WebViewBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The page owner gets the popup menu. A logged-in id of 0 counts as not logged in and
        // opens the login screen. Any other user is sent to AddExpActivity. The owner check runs
        // first, so a page with userInfoId 0 shows the menu even when nobody is logged in.
        if (activity.userInfoId == LoginSuccessInfo.getInstance(activity).getUserInfoId()) {
            activity.titleBar.showPopupWindow(activity.popupWindow, activity.titleBar);
            activity.menuLayout.setVisibility(View.VISIBLE);
        } else if (LoginSuccessInfo.getInstance(activity).getUserInfoId() == 0) {
            Intent intent = new Intent(activity, LoginUserActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, AddExpActivity.class);
            activity.startActivity(intent);
        }
    }
}
