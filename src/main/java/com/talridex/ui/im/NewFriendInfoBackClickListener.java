/*
 * Back-arrow click handler for the new-friend profile screen; it holds only the activity whose
 * onBackPressed it calls.
 */
package com.talridex.ui.im;

import android.view.View;

class NewFriendInfoBackClickListener implements View.OnClickListener {
	final NewFriendInfoActivity activity;

	NewFriendInfoBackClickListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The back arrow behaves like the system back key.
		this.activity.onBackPressed();
	}

}
