/*
 * Makes the empty-state reminder act as a reload button. A click hides the reminder, shows the
 * loading dialog and calls fetchFansData(true), but only when its title reads the click-to-load
 * string; with any other title a click does nothing.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.widget.DialogUtil;
import com.talridex.activity.R;

class FansReminderClickListener implements View.OnClickListener {
	final MerchantFansFragment fragment;

	FansReminderClickListener(MerchantFansFragment merchantFansFragment) {
		this.fragment = merchantFansFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.context.getString(R.string.reminder_click_load).equals(fragment.reminderTitle.getText().toString())) {
			fragment.reminderLayout.setVisibility(View.GONE);
			fragment.dialog = DialogUtil.showLoading(fragment.context, fragment.dialog);
			fragment.fetchFansData(true);		
		} 
	}
}
