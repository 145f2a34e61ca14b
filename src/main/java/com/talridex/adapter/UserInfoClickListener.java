/*
 * Passes a tap to the adapter's toUserInfo with the position captured when the listener was made.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;
	
	UserInfoClickListener(HomeBbsAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.toUserInfo(position);
	}

}
