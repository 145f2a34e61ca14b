/*
 * Starts loading the next page of the party list when the footer is clicked, but only while it
 * shows the load-more text.
 */
package com.talridex.merchant.toUser;

import android.view.View;

import com.talridex.activity.R;

/**
 * Click listener for load more on party list.
 * 
 */
class PartyLoadMoreClickListener implements View.OnClickListener {

	private final MerchantDetailActivityFragment fragment;

	PartyLoadMoreClickListener(MerchantDetailActivityFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// The footer text doubles as state: any other text, such as an empty or error message,
		// makes the click do nothing.
		if (fragment.context2.getString(R.string.load_more)
				.equals(fragment.emptyText.getText().toString())) {
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.refreshList(true);
		}
	}
}
