/*
 * Handles the praise tap on an experience row. It first requires a network connection and shows a
 * toast if there is none. A signed-in user, meaning one whose stored user-info id is not 0, starts
 * an ExperiencePraiseTask with the adapter's context, handler, class name, list and flag, plus
 * this row's icon and position. Anyone else is sent to the login screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talridex.activity.LoginUserActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.ExperiencePraiseTask;
import com.talridex.util.CommonUtils;
import com.talridex.widget.DialogUtil;

/**
 * @ClassName ExpCollectClickListener
 * @Description 点赞操作
 */
class ExpCollectClickListener implements OnClickListener {
    final ExpListAdapter adapter;
	private int position;
	private ImageView praiseIcon;


	public ExpCollectClickListener(ExpListAdapter expClass, int position,
			ImageView praiseIcon) {
		this.adapter = expClass;
		this.position = position;
		this.praiseIcon = praiseIcon;
	}


	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(adapter.context)) {
			// 用户网络不可用
			DialogUtil.showToast(adapter.context,"网络连接异常，请稍后重试");
			// Returning here means that, while offline, no task starts and no login screen opens.
			return;
		}
		if (LoginSuccessInfo.getInstance(adapter.context).getUserInfoId() != 0) {
			new ExperiencePraiseTask(adapter.context, adapter.handler, adapter.className, praiseIcon,
					position, adapter.experienceListDatas, adapter.flag).execute();
		} else {
			Intent intent = new Intent(adapter.context, LoginUserActivity.class);
			adapter.context.startActivity(intent);
		}
	}

}
