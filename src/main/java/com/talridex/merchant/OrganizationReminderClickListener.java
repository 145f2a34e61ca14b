/*
 * Hides the fragment's reminder banner and stops its loading, but only when the banner shows the
 * click-to-load reminder text. A tap on any other banner text does nothing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

class OrganizationReminderClickListener implements View.OnClickListener {
	final MerchantOrganizationFragment fragment;

	OrganizationReminderClickListener(MerchantOrganizationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.context.getString(R.string.reminder_click_load)
				.equals(fragment.reminderTitle.getText().toString())) {
			fragment.reminderLayout.setVisibility(View.GONE);
			fragment.stopLoading();
		}
	}
}
