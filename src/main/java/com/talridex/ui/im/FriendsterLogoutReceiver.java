/*
 * Resets the feed when a connection.logout broadcast arrives. It swaps in a new empty dynamicList,
 * sets the empty and load-more views to match, stops refreshing and binds a new adapter over the
 * empty list.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.adapter.FriendsterAdapter;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkFriendsDynamicData;

import java.util.ArrayList;

class FriendsterLogoutReceiver extends BroadcastReceiver {
	private final FriendsterFragment fragment;

	FriendsterLogoutReceiver(FriendsterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		FriendsterFragment f = fragment;
		// Any other action is ignored.
		if (action.equals("connection.logout")) {
			f.dynamicList = new ArrayList<WkFriendsDynamicData>();
			f.updateEmptyView(2);
			f.updateLoadMore(f.dynamicList);
			f.stopRefreshing();
			f.adapter = new FriendsterAdapter(context, f.dynamicList, f.handler);
			f.listView.setAdapter(f.adapter);
		}
	}
}
