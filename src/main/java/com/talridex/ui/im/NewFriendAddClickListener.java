/*
 * Opens AddFriendActivity from the new-friends screen on click, using the activity itself as the
 * Intent context.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.view.View;

class NewFriendAddClickListener implements View.OnClickListener {

	final NewFriendActivity activity;

	NewFriendAddClickListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, AddFriendActivity.class);
		this.activity.startActivity(intent);
	}

}
