/*
 * Draws a comment author's name in bold green with no underline. On tap it picks the profile
 * screen from the stored position and the logged-in user's id.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData.WkShareComment;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 用户字体
 *
 */
class FriendsterCommentUserSpan extends ClickableSpan {

	final FriendsterCommentAdapter adapter;
	private int position;
	private WkShareComment comment;

	public FriendsterCommentUserSpan(FriendsterCommentAdapter adapter, int position, WkShareComment comment) {
		this.adapter = adapter;
		this.position = position;
		this.comment = comment;
	}

	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.green_11b7ab));
		ds.setFakeBoldText(true);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Only position 0 uses the comment's own user id. If that id equals the logged-in id,
		// UserInfoActivity opens; otherwise ScreenManager is called.
		if (position == 0 && comment.getUserInfoId() == LoginSuccessInfo.getInstance(adapter.context).getUserInfoId()) {
			Intent intent = new Intent(adapter.context, UserInfoActivity.class);
			adapter.context.startActivity(intent);
		} else {
			// For example, position 2 with author id 57 still sends id 0, because userId is
			// replaced only when position is 0.
			int userId = 0;
			if(position == 0){
				userId = comment.getUserInfoId();
			}
			ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, userId, 0, "", 0);
		}

	}

}
