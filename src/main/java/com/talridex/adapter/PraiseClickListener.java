/*
 * Handles a like tap. With no network it shows a toast, with a logged-in user it runs
 * DiscussListPraiseTask, and otherwise it opens the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.DiscussListPraiseTask;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

class PraiseClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private int position = 0;
	private ImageView praiseIcon; // 点赞的图标

	public PraiseClickListener(HomeBbsAdapter adapter,int position,
			ImageView praiseIcon) {
		this.adapter = adapter;
		this.position = position;
		this.praiseIcon = praiseIcon;
	}

	public void onClick(View v) {
		// The network check comes first, so an offline user sees the toast even when not logged
		// in.
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
		} else if (LoginSuccessInfo.getInstance(adapter.context)
				.getUserInfoId() != 0) {
			// A userInfoId of 0 counts as not logged in. The task receives the handler, the icon,
			// the position and the adapter's list for the tapped row.
			new DiscussListPraiseTask(adapter.context, adapter.handler,
					adapter.className, praiseIcon, position, adapter.diacussListDatas)
					.execute();
		} else {
			Intent intent = new Intent(adapter.context,
					LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}

	}
}
