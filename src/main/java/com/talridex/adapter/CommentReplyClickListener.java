/*
 * Turns a tap on a comment's reply control into a message sent to the adapter's handler. The
 * message has what 40, the row position in arg1 and that row's user name in obj.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

/** 
* @ClassName CommentReplyClickListener 
*/
class CommentReplyClickListener implements OnClickListener {
    final CommentListAdapter adapter;
	private final int position;

	CommentReplyClickListener(CommentListAdapter commentAdapter, int position) {
		this.adapter = commentAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 40;
		msg.arg1 = position;
		msg.obj = adapter.commentDatas.get(position).getUserName();
		adapter.handler.sendMessage(msg);
	}
}
