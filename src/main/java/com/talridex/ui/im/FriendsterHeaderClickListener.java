package com.talridex.ui.im;

import android.view.View;

class FriendsterHeaderClickListener implements View.OnClickListener {
	private final FriendsterFragment fragment;

	FriendsterHeaderClickListener(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		FriendsterFragment f = fragment;
		// Only reacts when the empty view shows that resource's text; other empty states ignore
		// the tap.
		if(f.context.getString(2131296324).equals(
				f.emptyTitle.getText().toString())) {
			f.emptyLayout.setVisibility(View.GONE);
			f.listView.refreshInBackground();
		}
	}
}
