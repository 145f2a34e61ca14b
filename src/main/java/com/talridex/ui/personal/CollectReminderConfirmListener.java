/*
 * Handles taps on the collect list's empty-state view. Only when it shows the no_data_pink text
 * does a tap hide the view and start a background refresh.
 */
package com.talridex.ui.personal;

import android.view.View;

import com.talridex.widget.CustomListView;

class CollectReminderConfirmListener implements View.OnClickListener {

	final CollectListActivity activity;

	CollectReminderConfirmListener(CollectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The check compares the displayed text with the string resource, so any other empty
		// message makes the tap do nothing.
		if (activity.context4.getString(com.talridex.activity.R.string.no_data_pink).equals(
				activity.emptyText.getText().toString())) {
			activity.emptyLayout.setVisibility(View.GONE);
			((CustomListView) activity.listView).refreshInBackground();
		}
	}

}
