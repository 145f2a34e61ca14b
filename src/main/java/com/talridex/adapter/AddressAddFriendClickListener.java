/*
 * Forwards a tap on an address-list row to the adapter's dealAddFriend, passing the row position
 * fixed at construction and false as the second argument.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * 在AddressAdapter中的点击事件
 */
class AddressAddFriendClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	private final int position;

	AddressAddFriendClickListener(AddressAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View arg0) {
		adapter.dealAddFriend(position, false);
	}

}
