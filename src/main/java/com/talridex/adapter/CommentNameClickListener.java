/*
 * Click handler bound to one comment row that passes the row's position to the adapter's
 * toUserInfo method.
 */
package com.talridex.adapter;

import android.view.View;

class CommentNameClickListener implements View.OnClickListener {

	final TopicCommentListAdapter adapter;
	private final int position;

	CommentNameClickListener(TopicCommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}

}
