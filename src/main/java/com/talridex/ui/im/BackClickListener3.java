package com.talridex.ui.im;

import android.view.View;

/**
 * Back works the same as the system back key.
 */
class BackClickListener3 implements View.OnClickListener {
	final WeiboFriendActivity activity;

	BackClickListener3(WeiboFriendActivity a){activity = a;}

	@Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
