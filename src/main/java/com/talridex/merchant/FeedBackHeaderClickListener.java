/*
 * Turns the empty-state text into a reload button. A click hides the empty layout and starts a
 * background refresh of the list, but only when the text reads the click-to-load string.
 */
package com.talridex.merchant;

import android.view.View;
import com.talridex.activity.R;

class FeedBackHeaderClickListener implements View.OnClickListener {
	final MerchantFeedBackActivity activity;

	FeedBackHeaderClickListener(
			MerchantFeedBackActivity merchantFeedBackActivity) {
		this.activity = merchantFeedBackActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.context.getString(R.string.reminder_click_load).equals(activity.emptyText.getText().toString())) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listView.refreshInBackground();
		}
	}
}
