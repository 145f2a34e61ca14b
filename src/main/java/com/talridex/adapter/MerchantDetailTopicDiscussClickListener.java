/*
 * Handles a tap on a comment's praise icon. With no network it shows a toast and stops. With a
 * logged-in user it starts a DiscussPraiseTask on the adapter's shared handler and comment list.
 * Otherwise it opens the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.toUser.MerchantDetailTopicFragment;
import com.talridex.praise.DiscussPraiseTask;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

/**
 * 评论点赞的监听类，未登录时跳转到登录页
 */
class MerchantDetailTopicDiscussClickListener implements View.OnClickListener {

	final MerchantDetailTopicAdapter adapter;
	private int position;
	private ImageView iconView;

	public MerchantDetailTopicDiscussClickListener(MerchantDetailTopicAdapter adapter, int position,
			ImageView iconView) {
		this.adapter = adapter;
		this.position = position;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		// The network check runs first, so neither a login redirect nor a praise task starts while
		// offline.
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
			return;
		}
		// A user info id of 0 is treated as not logged in, and any other value counts as a
		// session.
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() != 0) {
			new DiscussPraiseTask(
					adapter.context,
					adapter.handler,
					MerchantDetailTopicFragment.class.getSimpleName(),
					iconView, position, adapter.diacussListDatas).execute();
		} else {
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}

}
