/*
 * Handles taps on an experience's like icon. With no network connection it only shows a toast.
 * With a connection, a logged-in user starts an ExperiencePraiseTask, and anyone else is sent to
 * LoginUserActivity.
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

class LikeClickListener implements View.OnClickListener {

	final HomeExpAdapter adapter;
	private int position;
	private ImageView icon;

	public LikeClickListener(HomeExpAdapter adapter, int position, ImageView icon) {
		this.adapter = adapter;
		this.position = position;
		this.icon = icon;
	}

	@Override
	public void onClick(View arg0) {
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
			return;
		}

		// A user info id of 0 is treated as not logged in.
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() != 0) {
			// The task receives the adapter's handler, className, experience list and flag, plus
			// this row's icon and position. It is executed with an empty String array.
			new ExperiencePraiseTask(adapter.context, adapter.handler, adapter.className, icon, position, 
					adapter.experienceListDatas, adapter.flag).execute(new String[0]);
		} else {
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
