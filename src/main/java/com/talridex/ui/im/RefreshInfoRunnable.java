/*
 * Fetches the friend's profile on a background thread, by userInfoId when it is known and
 * otherwise by userId, and stores it on the activity. On success it adopts the server ids,
 * rebuilds toJid, refreshes and saves the cached contact, broadcasts roster.updated when the head
 * image changed, and posts message 0. On failure it posts message 3 with an error text.
 */
package com.talridex.ui.im;

import android.content.Intent;
import android.os.Message;

import com.talridex.data.ContactDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;

class RefreshInfoRunnable implements Runnable {

	final NewFriendInfoActivity activity;

	RefreshInfoRunnable(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.userInfoId == 0) {
			this.activity.userInfo = ImDataCache.fetchUserInfo(this.activity.context, 0, this.activity.userId);
		} else {
			this.activity.userInfo = ImDataCache.fetchUserInfo(this.activity.context, this.activity.userInfoId, 0);
		}
		if (this.activity.userInfo != null && this.activity.userInfo.getFkUserInfo() != null) {
			this.activity.userInfoId = this.activity.userInfo.getFkUserInfo().getUserInfoId();
			this.activity.userId = this.activity.userInfo.getFkUserInfo().getUserId();
			this.activity.toJid = StringUtil.buildJid(this.activity.context, this.activity.userId + "");
			IMUser user = ImDataCache.refreshUser(this.activity.context, this.activity.userInfo.getFkUserInfo(),
					this.activity.toJid);
			if (user != null) {
				ContactDao.getInstance(this.activity.context).saveUser(user);
				// headUrl must be non-null here or equals throws; a changed image is announced to
				// other receivers through roster.updated.
				if (!this.activity.headUrl.equals(user.getHeadImage())) {
					Intent intent = new Intent();
					intent.setAction("roster.updated");
					intent.putExtra("intent_user", user);
					this.activity.sendBroadcast(intent);
				}
			}
			this.activity.handler.sendEmptyMessage(0);
		} else {
			// toJid is still rebuilt from the existing userId before the failure is reported.
			this.activity.toJid = StringUtil.buildJid(this.activity.context, this.activity.userId + "");
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "刷新信息失败，请检查网络是否连接正常";
			this.activity.handler.sendMessage(msg);
		}
	}

}
