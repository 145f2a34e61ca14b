/*
 * Routes a tap on a group member. The logged-in user goes to their own profile, the owner of a
 * type-1 group goes through a loading dialog and FetchMerchantTask, and anyone else opens the
 * friend info screen.
 */
package com.talridex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talridex.entity.IMGroupUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.personal.UserInfoActivity;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.widget.DialogUtil;

class GroupUserItemClickListener implements OnClickListener {
	final GroupUserAdapter adapter;
	private final IMGroupUser user;

	GroupUserItemClickListener(GroupUserAdapter adapter, IMGroupUser user) {
		this.adapter = adapter;
		this.user = user;
	}
	public void onClick(View v) {
		// 点击自己则进入资料设置；群类型为1且点击群主时，先获取商家信息再聊天；否则直接聊天
		if(user.getUserId() == LoginSuccessInfo.getInstance(adapter.context).getUserId()){
			Intent intent = new Intent(adapter.context,UserInfoActivity.class);
			adapter.context.startActivity(intent);
		}else{
			if (adapter.info.getType() == 1 && user.getUserId() == adapter.info.getOwnerId() ){
				// The dialog returned by DialogUtil is stored back on the adapter so that
				// DismissDialogTask can close it when the background fetch ends.
				adapter.dialog = DialogUtil.showLoading(adapter.context, adapter.dialog);
				new Thread(new FetchMerchantTask(this,user)).start();
			}else{
				ScreenManager.getInstance().startNewFriendInfoActivity(adapter.context,user.getUserInfoId(), user.getUserId(), "",0);
			}
		}
	}
}
