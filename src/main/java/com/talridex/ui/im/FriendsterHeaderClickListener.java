/*
 * Handles clicks on the empty-state header. A click hides the empty layout and starts a background
 * refresh only while the title shows the reminder_click_load text.
 */
package com.talridex.ui.im;

import android.view.View;

import com.talridex.activity.R;

class FriendsterHeaderClickListener implements View.OnClickListener {
	private final FriendsterFragment fragment;

	FriendsterHeaderClickListener(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		FriendsterFragment f = fragment;
		if(f.context.getString(R.string.reminder_click_load).equals(
				f.emptyTitle.getText().toString())) {
			f.emptyLayout.setVisibility(View.GONE);
			f.listView.refreshInBackground();
		}
	}
}
