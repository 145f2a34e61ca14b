/*
 * Colors reply text in the theme color with no underline. On tap it posts message 33 to the
 * adapter's handler with a Bundle holding the adapter's position and comment id and the replied-to
 * user's id and name.
 */
package com.talridex.adapter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareCommentReply;

/**
 * 回复字体
 * 
 */
class CommentReplySpan extends ClickableSpan {

	/**
	 * Span over reply text; a tap starts a reply with the same message as
	 * FriendsterReplyClickListener.
	 */
	final FriendsterCommentReplyAdapter adapter;
	private WkShareCommentReply reply;

	public CommentReplySpan(FriendsterCommentReplyAdapter adapter, WkShareCommentReply reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.wk_logo_bg));
		ds.setUnderlineText(false);
	}

	public void onClick(View widget) {
		Message msg = new Message();
		msg.what = 33;
		Bundle b = new Bundle();
		// Position and comment id are read from the adapter when the span is tapped, not when it
		// is built, so they follow whatever the adapter holds at that moment.
		b.putInt("position", adapter.positionIndex);
		b.putInt("commentId", adapter.commentId);
		b.putInt("replyUserInfoId", reply.getUserInfoId());
		b.putString("replyUserName", reply.getUserName());
		msg.setData(b);
		// arg1 carries the adapter's selectPosition and arg2 is always 40, matching
		// FriendsterCommentClickListener and FriendsterCommentSpan.
		msg.arg1 = adapter.selectPosition;
		msg.arg2 = 40;
		adapter.handler.sendMessage(msg);
	}

}
