/*
 * Sends a tap on an experience row's user to the adapter's toUserInfo with the row position fixed
 * at construction.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ExpUserClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private final int position;

	ExpUserClickListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
		this.position = position;
	}

	@Override
	public void onClick(View v) {		
			adapter.toUserInfo(position);		
	}
}
