/*
 * Passes the row position straight to HomeExpAdapter.toUserInfo, which decides which page opens.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * Row click that hands the position to the adapter's toUserInfo.
 */
class HomeExpUserInfoClickListener implements View.OnClickListener {

	final HomeExpAdapter adapter;

	/**
	 * Fixed when the listener is created, so the row must be bound again if positions change.
	 */
	private final int position;
	
	HomeExpUserInfoClickListener(HomeExpAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.toUserInfo(position);
	}
}
