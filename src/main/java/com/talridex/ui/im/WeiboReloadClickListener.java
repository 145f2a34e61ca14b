/*
 * Reload button for the Weibo friend list's empty view.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.activity.R;

class WeiboReloadClickListener implements View.OnClickListener {
	final WeiboFriendActivity activity;

	WeiboReloadClickListener(WeiboFriendActivity a){activity = a;}

	@Override
    public void onClick(View v) {
        // Acts only when the empty text equals the replay string. Unlike the other lists, the
        // reload goes through the list view's own background refresh.
        if(activity.context.getString(R.string.replay).equals(activity.emptyText.getText().toString())){
            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.refreshInBackground();
        }
    }
}
