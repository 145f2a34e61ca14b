package com.talridex.ui.im;

import android.view.View;

/**
 * Its only action is asking the group activity to create a group.
 */
class GroupSubmitClickListener implements View.OnClickListener {
	private final GroupActivity activity;

	GroupSubmitClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createGroup();
	}
}
