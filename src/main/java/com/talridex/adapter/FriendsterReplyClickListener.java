/*
 * Turns a tap on a reply into a handler message. The message tells the screen to start a new reply
 * to that reply's author within the same comment.
 */
package com.talridex.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareCommentReply;

/**
 * 回复点击事件
 * 
 */
class FriendsterReplyClickListener implements OnClickListener {

	/**
	 * Starts a reply inside a comment thread: message 33 with arg2 40.
	 */
	final FriendsterCommentReplyAdapter adapter;
	/**
	 * Only the author's id and name are read from this reply.
	 */
	private final WkShareCommentReply reply;

	FriendsterReplyClickListener(FriendsterCommentReplyAdapter adapter, WkShareCommentReply reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 33;
		Bundle b = new Bundle();
		// Position and comment id come from the adapter, since a reply belongs to its parent
		// comment; only the user to reply to comes from the reply itself.
		b.putInt("position", adapter.positionIndex);
		b.putInt("commentId", adapter.commentId);
		b.putInt("replyUserInfoId", reply.getUserInfoId());
		b.putString("replyUserName", reply.getUserName());
		msg.setData(b);
		// arg1 carries the adapter's selected position, alongside the position in the bundle.
		msg.arg1 = adapter.selectPosition;
		msg.arg2 = 40;
		// Sent at once to the adapter's handler, which handles it on its own thread's looper.
		adapter.handler.sendMessage(msg);

	}

}
