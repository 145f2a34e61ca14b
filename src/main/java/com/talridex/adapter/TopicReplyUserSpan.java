/*
 * Span for a reply author's name drawn in plain black; a tap posts a what=40 message to the
 * adapter's handler carrying the selected position, the replier's user id and the replier's name.
 */
package com.talridex.adapter;

import android.os.Message;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.DiscussComment;

class TopicReplyUserSpan extends ClickableSpan {
    final TopicReplyAdapter adapter;
    private DiscussComment.CommentReply reply;

    public TopicReplyUserSpan(TopicReplyAdapter adapter, DiscussComment.CommentReply reply) {
        super();
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(adapter.context.getResources().getColor(R.color.black));
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 40;
        // selectPosition is read at click time, not when the span was built, so it reflects
        // whichever row is selected when tapped.
        msg.arg1 = adapter.selectPosition;
        msg.arg2 = reply.getUserInfoId();
        msg.obj = reply.getName();
        adapter.handler.sendMessage(msg);
    }
}
