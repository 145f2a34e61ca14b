/*
 * Handles a tap on a like icon. With no network it shows a toast and stops. With a logged-in user
 * it starts ExperiencePraiseTask for the stored position. Otherwise it opens the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.ExperiencePraiseTask;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

class ExperienceLikeListener implements View.OnClickListener {
	private ImageView imageView;
	private int position;
	final NewFriendInfoExpAdapter adapter;

	public ExperienceLikeListener(NewFriendInfoExpAdapter adapter,int p, ImageView iv) {
		this.adapter = adapter;
		position = p;
		imageView = iv;
	}

	@Override
	public void onClick(View v) {
		// When there is no connection only the toast is shown, and neither the task nor the login
		// screen is started.
		if (CommonUtils.isNetworkAvailable(adapter.context) == false) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
			return;
		}
		// 判断用户是否登录
		int merchantId = LoginSuccessInfo.getInstance(adapter.context).getUserInfoId();
		// A user info id of 0 counts as logged out, and any other value lets the like request go
		// ahead.
		if (merchantId != 0) {
			// The task gets the adapter's handler, class name, list and flag, together with the
			// tapped icon and the position, so it has everything it needs about that row.
			new ExperiencePraiseTask(adapter.context, adapter.handler, adapter.className,
					imageView, position, adapter.experienceListDatas,adapter.flag).execute();
		} else {
			// 用户未登录则跳转到登录页面
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
