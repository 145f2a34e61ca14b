/*
 * Colors comment text in the theme color with no underline. On tap it posts message 33 with this
 * span's stored position and the comment's id, author id and nickname.
 */
package com.talridex.adapter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;

/**
 * 回复内容字体
 * 
 */
class FriendsterCommentSpan extends ClickableSpan {

	final FriendsterCommentAdapter adapter;
	private WkShareComment comment;
	private int position;

	public FriendsterCommentSpan(FriendsterCommentAdapter adapter, WkShareComment comment, int position) {
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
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
		// The position is fixed when the span is created, unlike CommentReplySpan, which reads its
		// position from the adapter at tap time.
		b.putInt("position", position);
		b.putInt("commentId", comment.getCommentId());
		b.putInt("replyUserInfoId", comment.getUserInfoId());
		b.putString("replyUserName", comment.getNickname());
		msg.setData(b);
		// arg1 is read from the adapter only when the span is tapped, so it follows the adapter's
		// current selectPosition.
		msg.arg1 = adapter.selectPosition;
		msg.arg2 = 40;
		adapter.handler.sendMessage(msg);
	}

}
