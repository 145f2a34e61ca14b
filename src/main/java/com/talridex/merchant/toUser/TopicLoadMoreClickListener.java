/*
 * Starts loading the next page of discussions when the footer is clicked, but only while it shows
 * the load-more text.
 */
package com.talridex.merchant.toUser;

import android.view.View;

import com.talridex.activity.R;

/**
 * Click listener for load more on discuss list.
 * 
 */
class TopicLoadMoreClickListener implements View.OnClickListener {

	private final MerchantDetailTopicFragment fragment;

	TopicLoadMoreClickListener(MerchantDetailTopicFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// The footer text acts as state: any other text makes the click do nothing, so a second
		// load cannot start from an error or empty message.
		if (fragment.context.getString(R.string.load_more)
				.equals(fragment.emptyText.getText().toString())) {
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.refresh(true);
		}
	}
}
