package com.talridex.ui.im;

import android.view.View;

/**
 * Passes any click to the group activity's back handling.
 */
class GroupBackClickListener implements View.OnClickListener {
	private final GroupActivity activity;

	GroupBackClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
