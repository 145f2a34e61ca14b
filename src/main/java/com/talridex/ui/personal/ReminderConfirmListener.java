/*
 * Retries loading comments from the reminder view. Only when it shows the no_network text does a
 * tap hide the view and call resetList.
 */
package com.talridex.ui.personal;

import android.view.View;

class ReminderConfirmListener implements View.OnClickListener {

	final CommentListActivity activity;

	ReminderConfirmListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.context.getString(com.talridex.activity.R.string.no_network).equals(
				activity.reminderTitle.getText().toString())) {
			activity.reminderLayout.setVisibility(View.GONE);
			activity.resetList();
		}
	}
}
