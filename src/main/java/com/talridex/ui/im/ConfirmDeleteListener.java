/*
 * Serves as both the confirm-button listener and the background job that the button starts. A
 * click dismisses the dialog, and when the connection status type is 3 it runs the deletion on a
 * new thread. The thread reports to the activity's handler with code 1 and a result text, and any
 * other status type does nothing more.
 */
package com.talridex.ui.im;

import android.content.DialogInterface;
import android.os.Message;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;

import org.jivesoftware.smack.XMPPException;

/**
 * Deletes the friend on its own thread, only while connected: the roster entry, the friend link
 * in both directions on the server, and the one-to-one chat history; then closes the screen.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener, Runnable {

	final FriendInfoActivity activity;

	ConfirmDeleteListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (ReConnectService.getConnectStatus(activity).getType() == 3) {
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		try {
			int userInfoId = LoginSuccessInfo.getInstance(activity.context).getUserInfoId();
			// Any XMPPException from here on skips the remaining steps and posts code 1 with the
			// failure text instead.
			ImDataCache.removeRosterEntry(activity.friendJid);
			if (activity.userInfo != null && activity.userInfo.getFkUserInfo() != null) {
				int friendInfoId = activity.userInfo.getFkUserInfo().getUserInfoId();
				ImDataCache.deleteFriend(activity.context, userInfoId, friendInfoId);
				ImDataCache.deleteFriend(activity.context, friendInfoId, userInfoId);
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "删除成功";
			activity.handler.sendMessage(msg);
			// Chat history is cleared after finish is requested and after the success message,
			// still on this thread, and a friendUserId of 0 skips it.
			activity.finish();
			if (activity.friendUserId != 0) {
				String[] where = { "chatmsg_userId", "chatmsg_chatType" };
				String[] whereS = { activity.friendUserId + "", "0" };
				ChatMsgDao.getInstance(activity.context).deleteChatMsgsAndFiles(activity.context, where, whereS, 0);
			}
		} catch (XMPPException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "删除失败";
			activity.handler.sendMessage(msg);
		}
	}
}
