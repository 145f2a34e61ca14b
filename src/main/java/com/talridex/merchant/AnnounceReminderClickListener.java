package com.talridex.merchant;

import android.view.View;

class AnnounceReminderClickListener implements View.OnClickListener {

	final MerchantAnnounceFragment fragment;
	
	AnnounceReminderClickListener(MerchantAnnounceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Resets the list only when the reminder shows that specific string resource, as a retry
		// action.
		if(fragment.context.getString(2131296324).equals(fragment.reminderTitle.getText().toString())){
			fragment.resetList();
		}
	}
}
