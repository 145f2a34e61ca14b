/*
 * Forwards a click on an experience row's user area to the adapter's toUserInfo, passing the row
 * position captured at construction.
 */
package com.talridex.adapter;

import android.view.View;

class ExpUserInfoClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private final int position;

	ExpUserInfoClickListener(SeachExpAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}

}
