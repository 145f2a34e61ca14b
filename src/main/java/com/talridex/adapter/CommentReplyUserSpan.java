/*
 * Draws a user name inside reply text in bold green with no underline. On tap it opens a profile
 * for the user id fixed at construction.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 用户字体
 *
 */
class CommentReplyUserSpan extends ClickableSpan {

	final FriendsterCommentReplyAdapter adapter;
	private int userId;

	public CommentReplyUserSpan(FriendsterCommentReplyAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.green_11b7ab));
		// setFakeBoldText gives bold lettering without a bold typeface, which sets names apart
		// from the other spans in this package.
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Your own id opens your own profile screen; any other id goes through ScreenManager.
		if (userId == LoginSuccessInfo.getInstance(adapter.context).getUserInfoId()) {
			Intent intent = new Intent(adapter.context, UserInfoActivity.class);
			adapter.context.startActivity(intent);
		} else {
			// Only the user id varies between taps; 0, an empty string and 0 are always passed as
			// the remaining arguments.
			ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, userId, 0, "", 0);
		}

	}

}
