/*
 * Span for a user name inside a reply, drawn dark black, unbolded and without underline. A tap
 * compares the span's user id with the logged-in user's id and checks the reply's type to pick a
 * screen: the app's own merchant or user info screen for the current user, ScreenManager's
 * merchant or friend screens for others.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.DiscussComment;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantInfoActivity;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

class TopicReplyUserClickSpan extends ClickableSpan {
    final TopicReplyAdapter adapter;
    private DiscussComment.CommentReply reply;
    private int userId;

    public TopicReplyUserClickSpan(TopicReplyAdapter adapter, DiscussComment.CommentReply reply, int userId) {
        super();
        this.adapter = adapter;
        this.reply = reply;
        this.userId = userId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(adapter.context.getResources().getColor(R.color.dark_black));
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        // Only reply types 1 and 0 are handled in either branch; any other type ignores the tap.
        if (userId == LoginSuccessInfo.getInstance(adapter.context).getUserInfoId()) {
            if (reply.getType() == 1) {
                Intent intent = new Intent(adapter.context, MerchantInfoActivity.class);
                adapter.context.startActivity(intent);
            } else if (reply.getType() == 0) {
                Intent intent = new Intent(adapter.context, UserInfoActivity.class);
                adapter.context.startActivity(intent);
            }
        } else {
            if (reply.getType() == 1) {
                // The id goes in the second argument here, whereas the chat avatar code passes its
                // merchant id in the fourth.
                ScreenManager.getInstance().startMerchantActivity(adapter.context, 0, userId, 0);
            } else if (reply.getType() == 0) {
                // startNewFriendInfoActivity takes the id in its second argument, matching the
                // useful-list listener.
                ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, userId, 0, "", 0);
            }
        }
    }
}
