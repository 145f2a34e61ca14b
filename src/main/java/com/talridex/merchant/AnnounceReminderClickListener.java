/*
 * Reminder click handler that reloads the list from scratch, but only while the reminder shows the
 * reminder_click_load text. Taps in any other reminder state do nothing.
 */
package com.talridex.merchant;

import android.view.View;
import com.talridex.activity.R;

class AnnounceReminderClickListener implements View.OnClickListener {

	final MerchantAnnounceFragment fragment;
	
	AnnounceReminderClickListener(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.context.getString(R.string.reminder_click_load).equals(fragment.reminderTitle.getText().toString())){
			fragment.resetList();
		}
	}
}
