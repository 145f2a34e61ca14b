/*
 * Saves a friend's remark on a background thread. It renames the roster entry for toJid over the
 * given connection, updates the title of the matching one-to-one notice message, and posts the new
 * name as message 2.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;

import org.jivesoftware.smack.XMPPConnection;

class SaveRemarkRunnable implements Runnable {
	final NewFriendInfoActivity activity;
	private final XMPPConnection connection;
	private final String remark;

	SaveRemarkRunnable(NewFriendInfoActivity activity, final String remark, XMPPConnection connection) {
		this.activity = activity;
		this.remark = remark;
		this.connection = connection;
	}

	@Override
	public void run() {
		ImDataCache.renameFriend(this.activity.context, this.activity.toJid, this.remark, this.connection);
		IMNoticeMsg msg1 = NoticeMsgManager.getInstance(this.activity.context).findNoticeMsg(
				new String[] { "notice_from", "notice_chatType" },
				new String[] { this.activity.toJid, "0" }, 0);
		// Notices of type 1 keep their title, and a missing notice is skipped.
		if (msg1 != null && msg1.getType().intValue() != 1) {
			msg1.setTitle(this.remark);
			NoticeMsgManager.getInstance(this.activity.context).saveNoticeMsg(msg1);
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = this.remark;
		this.activity.handler.sendMessage(msg);
	}

}
