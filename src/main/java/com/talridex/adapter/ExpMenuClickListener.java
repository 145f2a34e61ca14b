/*
 * Passes a tap to the adapter's createMenuDialog with the row position fixed when this listener
 * was created.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * @ClassName ExpMenuClickListener
 */
class ExpMenuClickListener implements OnClickListener {

    final ExpListAdapter adapter;
	private final int position;

	ExpMenuClickListener(ExpListAdapter expClass, int position) {
		this.adapter = expClass;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.createMenuDialog(position);
	}
}
