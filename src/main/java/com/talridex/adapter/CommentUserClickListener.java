/*
 * Sends a tap on a comment's user name to the adapter's toUserInfo with the row position fixed at
 * construction, the same call the avatar listener makes.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/** 
* @ClassName CommentUserClickListener 
*/
class CommentUserClickListener implements OnClickListener {
    final CommentListAdapter adapter;
	private final int position;

	CommentUserClickListener(CommentListAdapter commentAdapter, int position) {
		this.adapter = commentAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
			adapter.toUserInfo(position);		
	}
}
