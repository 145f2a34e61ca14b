/*
 * Draws the name of a user who praised a post in green with no underline. On tap it opens that
 * user's profile, taking the id from the stored praise object.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnNewFriendsDynamicData;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 点赞人绿色字体
 * 
 */
class FriendsterPraiseSpan extends ClickableSpan {

	final FriendsterAdapter adapter;
	private WkReturnNewFriendsDynamicData.WkPraise praise;

	public FriendsterPraiseSpan(FriendsterAdapter adapter, WkReturnNewFriendsDynamicData.WkPraise praise) {
		this.adapter = adapter;
		this.praise = praise;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// No fake bold is set here, unlike the comment user spans, so praise names are green but
		// regular weight.
		ds.setColor(adapter.context.getResources().getColor(R.color.green_11b7ab));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Tapping your own name opens your own profile screen; anyone else's name goes through
		// ScreenManager with that user's id.
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() == praise.getUserInfoId()) {
			Intent intent = new Intent(adapter.context, UserInfoActivity.class);
			adapter.context.startActivity(intent);
		} else {
			// Only the praise's user id varies; 0, an empty string and 0 are passed as the fixed
			// remaining arguments.
			ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, praise.getUserInfoId(), 0, "", 0);
		}

	}

}
