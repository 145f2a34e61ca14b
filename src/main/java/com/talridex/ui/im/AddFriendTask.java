/*
 * Applies a remark name off the UI thread. It renames the friend through ImDataCache over the live
 * connection, retitles the matching conversation notice, and posts the remark as code 2, which
 * FriendInfoHandler uses to set the name text.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Saves a remark name for the friend in the roster and in the conversation title, then posts
 * code 2 with the new name.
 */
class AddFriendTask implements Runnable {

	final FriendInfoActivity activity;
	private final String remark;
	private final XMPPConnection connection;

	AddFriendTask(FriendInfoActivity activity, String remark, XMPPConnection connection) {
		this.activity = activity;
		this.remark = remark;
		this.connection = connection;
	}

	@Override
	public void run() {
		ImDataCache.renameFriend(activity.context, activity.friendJid, remark, connection);
		IMNoticeMsg notice = NoticeMsgManager.getInstance(activity.context).findNoticeMsg(
				new String[] { "notice_from", "notice_chatType" },
				new String[] { activity.friendJid, "0" }, 0);
		// When no notice matches, or the notice has type 1, the title stays as it is and only the
		// roster name changes.
		if (notice != null && notice.getType().intValue() != 1) {
			notice.setTitle(remark);
			NoticeMsgManager.getInstance(activity.context).saveNoticeMsg(notice);
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = remark;
		activity.handler.sendMessage(msg);
	}
}
