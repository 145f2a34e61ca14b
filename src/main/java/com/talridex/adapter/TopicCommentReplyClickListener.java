/*
 * Builds one message per tap from the adapter's comment list and posts it to the adapter's
 * handler. The list is read at tap time, so the name comes from whatever item sits at the stored
 * position then.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.DiscussComment;

/**
 * 把评论位置和评论者名称交给 handler 处理
 */
class TopicCommentReplyClickListener implements View.OnClickListener {

	final TopicCommentListAdapter adapter;
	/**
	 * Index into adapter.commentDatas; an index past the end of that list throws on tap.
	 */
	private final int position;
	
	TopicCommentReplyClickListener(TopicCommentListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.what = 40;
		// Unlike the topic listeners, the position goes in arg1 and the commenter's name in obj
		// for what 40.
		message.arg1 = position;
		// The cast throws if the list holds another type at this position.
		message.obj = ((DiscussComment) adapter.commentDatas.get(position)).getName();
		adapter.handler.sendMessage(message);
	}
}
