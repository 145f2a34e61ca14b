/*
 * Click handler for the praise icon of one search topic row, built with the adapter, the row
 * position and the icon view. With a network and a logged-in user, it starts a praise task that
 * receives the adapter's context, handler and data list, a fragment tag, the icon and the
 * position. Otherwise it shows a toast or opens the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.SearchDiscussPraiseTask;
import com.talridex.ui.seach.SeachTopicFragment;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

class SearchTopicPraiseClickListener implements View.OnClickListener {

	final SeachTopicAdapter adapter;
	/**
	 * Index into adapter.datas as it stood when the row was bound; the task gets both the index
	 * and the list.
	 */
	private int position;
	private ImageView iconView;

	public SearchTopicPraiseClickListener(SeachTopicAdapter adapter, int position, ImageView iconView) {
		this.adapter = adapter;
		this.position = position;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		
		// Checked first so that no task starts without a network.
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
			return;
		}
		
		// A user info id of 0 means no one is logged in, so the tap opens the login screen instead
		// of starting the task.
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() != 0) {
			// 点赞
			new SearchDiscussPraiseTask(adapter.context, adapter.handler,
					SeachTopicFragment.class.getSimpleName(), iconView  , position, adapter.datas).execute();

		} else {
			// No praise task is queued in this branch, so after logging in the user has to tap
			// again.
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}

}
