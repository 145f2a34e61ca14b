/*
 * Clickable span over a user in a reply, drawn in green, not bold and not underlined, that opens a
 * profile screen for the stored user id.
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

class ReplyUserInfoSpan extends ClickableSpan {

	final ReplyAdapter adapter;
	private int userInfoId;

	public ReplyUserInfoSpan(ReplyAdapter adapter, int userInfoId) {
		super();
		this.adapter = adapter;
		this.userInfoId = userInfoId;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(adapter.context.getResources().getColor(R.color.app_green));
		ds.setFakeBoldText(false);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		// Your own id opens your own profile screen; any other id goes through ScreenManager.
		if(userInfoId == LoginSuccessInfo.getInstance(adapter.context).getUserInfoId()){
			// The logged-in id is read from LoginSuccessInfo on every tap, so a change of login
			// takes effect without rebuilding the span.
			Intent intent = new Intent(adapter.context, UserInfoActivity.class);
			adapter.context.startActivity(intent);
		}else{
			ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context, userInfoId, 0, "", 0);
		}
	}
}
