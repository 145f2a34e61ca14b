/*
 * Tap handler for a comment's avatar that passes its stored row position to the comment list
 * adapter's toUserInfo.
 */
package com.talridex.adapter;

import android.view.View;

class TopicCommentAvatarClickListener implements View.OnClickListener {

	final TopicCommentListAdapter adapter;
	/**
	 * Fixed at build time; the adapter's toUserInfo decides what this index points at.
	 */
	private final int position;

	TopicCommentAvatarClickListener(TopicCommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Same action as the name listener, so avatar and name taps open the same user.
		adapter.toUserInfo(position);
	}

}
