/*
 * Click listener for MerchantActivityFragment's reminder bar; it scrolls the list to the top.
 */
package com.talridex.merchant;

import android.view.View;

import com.talridex.activity.R;

/**
 * The reminder text acts as a button only when it shows the "refresh enabled" string.
 */
class PartyReminderClickListener implements View.OnClickListener {
	/**
	 * 外部类引用
	 */
	final MerchantActivityFragment fragment;

	/**
	 * 带参构造器
	 */
	PartyReminderClickListener(MerchantActivityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The displayed text is compared with the string resource, so any other reminder text
		// makes the tap do nothing.
		if (fragment.context
				.getString(R.string.reminder_refresh_enable).equals(
						fragment.reminderTitle.getText().toString())) {
			// 点击刷新
			fragment.scrollToTop();
		}
	}
}
