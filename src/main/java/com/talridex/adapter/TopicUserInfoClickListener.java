/*
 * Forwards a click on a topic row's user area to the adapter's toUserInfo, passing the row
 * position captured at construction.
 */
package com.talridex.adapter;

import android.view.View;

class TopicUserInfoClickListener implements View.OnClickListener {
	final SeachTopicAdapter adapter;
	private final int position;

	TopicUserInfoClickListener(SeachTopicAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}

}
