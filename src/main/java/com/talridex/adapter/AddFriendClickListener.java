/*
 * Forwards a tap on an add-friend row to the adapter's dealAddFriend, passing the row position
 * captured at construction and false as the second argument.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class AddFriendClickListener implements OnClickListener {
	final AddFriendAdapter adapter;
	private final int position;


	AddFriendClickListener(AddFriendAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}


	public void onClick(View v) {
		adapter.dealAddFriend(position, false);
	}
}
