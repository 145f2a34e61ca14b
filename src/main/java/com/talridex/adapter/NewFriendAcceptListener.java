/*
 * Click handler for the accept button of a new-friend row that calls the adapter's dealAddFriend
 * with the stored position and false.
 */
package com.talridex.adapter;

import android.view.View;

class NewFriendAcceptListener implements View.OnClickListener {
	private final int position;
	final NewFriendAdapter adapter;
	
	NewFriendAcceptListener(NewFriendAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View arg0) {
		adapter.dealAddFriend(position,false);
	}
}
