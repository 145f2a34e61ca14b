/*
 * When a comment row is clicked, posts message 33 to the comment adapter's handler. It carries the
 * row position and the comment's id, author id and nickname in a Bundle, selectPosition in arg1
 * and 40 in arg2.
 */
package com.talridex.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;

class FriendsterCommentClickListener implements OnClickListener {

	final FriendsterCommentAdapter adapter;
	private final WkShareComment comment;
	private final int position;
	
	FriendsterCommentClickListener(FriendsterCommentAdapter adapter, int position, WkShareComment comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		// The what value, Bundle keys and arg2 are the same as in FriendsterCommentSpan, so
		// tapping the row and tapping the comment text send identical messages.
		msg.what = 33;
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putInt("commentId", comment.getCommentId());
		b.putInt("replyUserInfoId", comment.getUserInfoId());
		b.putString("replyUserName", comment.getNickname());
		msg.setData(b);
		msg.arg1 = adapter.selectPosition;
		msg.arg2 = 40;
		adapter.handler.sendMessage(msg);

	}

}
