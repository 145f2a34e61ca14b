/*
 * Hides the selection screen's reminder banner and refreshes the list in the background, but only
 * when the banner shows the click-to-load reminder text. Any other text makes a tap do nothing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

class SelectDeptReminderClickListener implements View.OnClickListener {
	final MerchantSeletctDeptActivity activity;

	SelectDeptReminderClickListener(MerchantSeletctDeptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.context.getString(R.string.reminder_click_load)
				.equals(activity.reminderTitle.getText().toString())) {
			activity.reminderLayout.setVisibility(View.GONE);
			activity.listView.refreshInBackground();
		}
	}
}
