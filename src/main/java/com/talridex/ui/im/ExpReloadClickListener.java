/*
 * Reload button for the experience list's empty view.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.activity.R;

class ExpReloadClickListener implements View.OnClickListener {
	final NewFriendInfoExpFragment fragment;

	ExpReloadClickListener(NewFriendInfoExpFragment f){fragment = f;}

	@Override
    public void onClick(View v) {
        // Acts only when the empty text equals the replay string; any other empty text ignores the
        // tap. The empty view is hidden before the forced refresh starts.
        if(fragment.activityContext.getString(R.string.replay).equals(fragment.emptyText.getText().toString())){
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.refreshData(true);
        }
    }
}
