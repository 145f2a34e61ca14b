/*
 * Handles a tap on a topic's like icon. With no network it only shows a toast. With a logged-in
 * user it starts DiscussPraiseTask for the stored position. Otherwise it opens the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.merchant.MerchantTopicFragment;
import com.talridex.praise.DiscussPraiseTask;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

class MerchantTopicLikeListener implements
		View.OnClickListener {
	private ImageView imageView;
	private int position;
	final MerchantTopicAdapter adapter;

	public MerchantTopicLikeListener(MerchantTopicAdapter adapter,int p, ImageView iv) {
		this.adapter = adapter;
		position = p;
		imageView = iv;
	}

	@Override
	public void onClick(View v) {
		// Returning here means that while offline no task runs and no login screen opens.
		if (CommonUtils.isNetworkAvailable(adapter.context) == false) {
			DialogUtil.showToast(adapter.context, "网络连接异常，请稍后重试");
			return;
		}
		// 判断用户是否登录
		int merchantId = LoginSuccessInfo.getInstance(adapter.context).getUserInfoId();
		// A user info id of 0 is treated as logged out.
		if (merchantId != 0) {
			// The task receives MerchantTopicFragment's simple class name, the adapter's handler,
			// the tapped icon, the position and the discussion list, so it has the row's view and
			// data.
			new DiscussPraiseTask(adapter.context, adapter.handler, MerchantTopicFragment.class.getSimpleName(),
					imageView, position, adapter.diacussListDatas).execute();
		} else {
			// 用户未登录则跳转到登录页面
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}
}
