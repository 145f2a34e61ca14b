/*
 * Click handler that asks the adapter to build its menu dialog for the row position stored at
 * construction.
 */
package com.talridex.adapter;

import android.view.View;

class MenuDialogListener implements View.OnClickListener {
	private final int position;
	final NewFriendInfoExpAdapter adapter;
	
	MenuDialogListener(NewFriendInfoExpAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		adapter.createMenuDialog(position);
	}
}
