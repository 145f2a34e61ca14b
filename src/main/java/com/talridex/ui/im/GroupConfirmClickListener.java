package com.talridex.ui.im;

import android.view.View;

/**
 * Its only action is asking the group activity to create a group.
 */
class GroupConfirmClickListener implements View.OnClickListener {
	private final GroupActivity activity;

	GroupConfirmClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createGroup();
	}
}
