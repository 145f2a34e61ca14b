/*
 * Hides the photos page's empty view and starts a background refresh of the list, but only when
 * the view shows the click-to-load reminder text. Any other text makes a tap do nothing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

class PhotosReminderClickListener implements View.OnClickListener {
	final MerchantPhotosFragment fragment;

	PhotosReminderClickListener(MerchantPhotosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.context.getString(R.string.reminder_click_load)
				.equals(fragment.emptyText.getText().toString())) {
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.listView.refreshInBackground();
		}
	}
}
