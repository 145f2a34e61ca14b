/*
 * Deletes a friend on a background thread. It removes the roster entry for the screen's toJid and
 * deletes the friendship in both directions when profile data is loaded. It then posts a result
 * text as message 1, finishes the screen and purges one-to-one chat history. The field named
 * activity is the confirm listener, so the screen is reached through that listener's own activity
 * field.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;

import org.jivesoftware.smack.XMPPException;

class DeleteFriendRunnable implements Runnable {

	final DeleteConfirmListener activity;

	DeleteFriendRunnable(DeleteConfirmListener activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Checked again because the status can change before this thread runs.
		if (ReConnectService.getConnectStatus(this.activity.activity).getType() == 3) {
			try {
				int userInfoId = LoginSuccessInfo.getInstance(this.activity.activity.context).getUserInfoId();
				ImDataCache.removeRosterEntry(this.activity.activity.toJid);
				if (this.activity.activity.userInfo != null && this.activity.activity.userInfo.getFkUserInfo() != null) {
					ImDataCache.deleteFriend(this.activity.activity.context, userInfoId,
							this.activity.activity.userInfo.getFkUserInfo().getUserInfoId());
					ImDataCache.deleteFriend(this.activity.activity.context,
							this.activity.activity.userInfo.getFkUserInfo().getUserInfoId(), userInfoId);
				}
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "删除成功";
				this.activity.activity.handler.sendMessage(msg);
				this.activity.activity.finish();
				// Chat rows match this userId with chat type 0; a zero userId skips the purge.
				if (this.activity.activity.userId != 0) {
					String[] where = { "chatmsg_userId", "chatmsg_chatType" };
					String[] whereS = { this.activity.activity.userId + "", "0" };
					ChatMsgDao chatMsgDao = ChatMsgDao.getInstance(this.activity.activity.context);
					chatMsgDao.deleteChatMsgsAndFiles(this.activity.activity.context, where, whereS, 0);
				}
			} catch (XMPPException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "删除失败";
				this.activity.activity.handler.sendMessage(msg);
			}
		}
	}

}
