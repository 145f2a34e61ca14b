package com.talridex.ui.im;

import android.view.View;

/**
 * Passes any click to the group info activity's back handling.
 */
class GroupInfoBackClickListener implements View.OnClickListener {
	private final GroupInfoActivity activity;

	GroupInfoBackClickListener(GroupInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onBackPressed();
	}
}
