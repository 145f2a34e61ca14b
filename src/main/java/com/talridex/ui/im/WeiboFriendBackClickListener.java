/*
 * Click handler that calls onBackPressed on the held WeiboFriendActivity, so the activity decides
 * what back does.
 */
package com.talridex.ui.im;

import android.view.View;

/**
 * Back works the same as the system back key.
 */
class WeiboFriendBackClickListener implements View.OnClickListener {
	final WeiboFriendActivity activity;

	WeiboFriendBackClickListener(WeiboFriendActivity a){activity = a;}

	@Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
