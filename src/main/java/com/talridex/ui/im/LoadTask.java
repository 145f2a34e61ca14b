/*
 * Fetches the profile through ImDataCache, picking the lookup key by which id is known. It then
 * writes userInfo, the ids and the jid back onto the activity and posts message 0. On success the
 * refreshed user is also saved through ContactDao. On failure the message carries an error text in
 * obj, which is what tells the two outcomes apart for the handler.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ContactDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;

/**
 * Loads the user's profile off the main thread, by userInfoId when known and else by userId, and
 * posts code 0 to show it.
 */
class LoadTask implements Runnable {

	final FriendInfoActivity activity;

	LoadTask(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A userInfoId of 0 means only the user id is known, so the lookup goes by userId instead.
		if (activity.friendUserInfoId == 0) {
			activity.userInfo = ImDataCache.fetchUserInfo(activity.context, 0, activity.friendUserId);
		} else {
			activity.userInfo = ImDataCache.fetchUserInfo(activity.context, activity.friendUserInfoId, 0);
		}
		Message msg = new Message();
		msg.what = 0;
		if (activity.userInfo != null && activity.userInfo.getFkUserInfo() != null) {
			activity.friendUserInfoId = activity.userInfo.getFkUserInfo().getUserInfoId();
			activity.friendUserId = activity.userInfo.getFkUserInfo().getUserId();
			activity.friendJid = StringUtil.buildJid(activity.context, activity.friendUserId + "");
			IMUser user = ImDataCache.refreshUser(activity.context, activity.userInfo.getFkUserInfo(),
					activity.friendJid);
			if (user != null) {
				ContactDao.getInstance(activity.context).saveUser(user);
			}
		} else {
			// The jid is still built from the id, so the screen can show it as the name.
			if (activity.friendUserId != 0) {
				activity.friendJid = StringUtil.buildJid(activity.context, activity.friendUserId + "");
			}
			msg.obj = "获取信息失败，请检查网络是否连接正常";
		}
		activity.handler.sendMessage(msg);
	}
}
