package com.talridex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

/**
 * @ClassName DraftLongClickListener
 */
class DraftLongClickListener implements OnLongClickListener {
    final DraftListAdapter adapter;
	private final int position;

	DraftLongClickListener(DraftListAdapter draftClass, int position) {
		this.adapter = draftClass;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// selectedid is recorded before the menu opens, so the menu actions apply to this row.
		// The long click is consumed, so lifting the finger does not also open the draft.
		adapter.selectedid = position;
		adapter.createMenuDialog(position);
		return true;
	}

}
