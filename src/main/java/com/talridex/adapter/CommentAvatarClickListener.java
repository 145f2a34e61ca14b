/*
 * Sends a tap on a comment avatar to the adapter's toUserInfo, using the row position captured
 * when this listener was built.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/** 
* @ClassName CommentAvatarClickListener 
*/
class CommentAvatarClickListener implements OnClickListener {
    final CommentListAdapter adapter;
	private final int position;

	CommentAvatarClickListener(CommentListAdapter commentAdapter, int position) {
		this.adapter = commentAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
			adapter.toUserInfo(position);		
	}
}
