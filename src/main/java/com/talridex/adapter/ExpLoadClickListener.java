/*
 * Handles a praise tap on an experience row in three steps: with no network it only shows a toast,
 * with no logged-in user it opens the login screen, and otherwise it starts an
 * ExperiencePraiseTask built from the adapter's context, handler, class name, data list and flag,
 * plus this row's image view and position.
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

class ExpLoadClickListener implements View.OnClickListener {
	final SeachExpAdapter adapter;
	private int position;
	private ImageView imageView;

	public ExpLoadClickListener(SeachExpAdapter adapter, int position, ImageView imageView) {
		this.adapter = adapter;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
		} else if (LoginSuccessInfo.getInstance(adapter.context)
				.getUserInfoId() == 0) {
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		} else {
			new ExperiencePraiseTask(adapter.context, adapter.handler,
					adapter.className, imageView, position, adapter.datas,
					adapter.flag).execute();
		}
	}

}
