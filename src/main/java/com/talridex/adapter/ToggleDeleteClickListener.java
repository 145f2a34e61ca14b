/*
 * Flips the adapter's delete-mode flag and refreshes the list, so that every row redraws under the
 * new mode.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleDeleteClickListener implements OnClickListener {
	final GroupUserAdapter adapter;

	ToggleDeleteClickListener(GroupUserAdapter adapter) {
		this.adapter = adapter;
	}


	public void onClick(View v) {
		if (adapter.isShowDel) {
			adapter.isShowDel = false;
		} else {
			adapter.isShowDel = true;
		}
		adapter.notifyDataSetChanged();

	}
}
