/*
 * Broadcast receiver that turns message-related broadcasts into MessageHandler codes for the
 * message fragment: 1 to add or update a notice, 2 to remove a sender's entry, and 3 to clear all.
 * A new-notice broadcast branches on its type extra: 0 reloads, 1 updates and 2 deletes. Data
 * refreshes and login reload the adapter, and roster updates refresh a listed friend's title and
 * avatar. Roster and group deletions remove the entry and then broadcast refresh_unread_message,
 * while logout clears the list.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.StringUtil;

import java.io.Serializable;

class MessageReceiver extends BroadcastReceiver {
    final MessageFragment fragment;

    MessageReceiver(final MessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // One Message is created up front, and each branch sends it at most once.
        Message msg = new Message();
        if (intent.getAction().equals("notice.newnoticemessage")) {
            Serializable obj = intent.getSerializableExtra("imnoticemsg.key");
            IMNoticeMsg notice = null;
            if (obj != null) {
                notice = (IMNoticeMsg) obj;
            }
            // A missing type extra reads as -1 and matches no case.
            switch (intent.getIntExtra("type", -1)) {
                case 0:
                    fragment.initAdapter();
                    break;
                case 1:
                    // Only notices with user type 0 are applied; all others are ignored.
                    if (notice != null && notice.getUserType() == 0) {
                        // The suffix is stripped here and re-added by MessageHandler for chat type
                        // 3, so the key ends up with exactly one "merchant".
                        if (notice.getFrom().contains("merchant")) {
                            notice.setFrom(notice.getFrom().replaceAll("merchant", ""));
                        }
                        msg.what = 1;
                        msg.obj = notice;
                        fragment.handler.sendMessage(msg);
                    }

                    break;
                case 2:
                    if (notice != null && notice.getUserType() == 0) {
                        if (notice.getFrom().contains("merchant")) {
                            notice.setFrom(notice.getFrom().replaceAll("merchant", ""));
                        }
                        String imf = notice.getFrom();
                        // Deletes the stored notice, then the chat messages and their files for
                        // this sender and chat type, before the list entry is removed.
                        NoticeMsgManager.getInstance(context).deleteNoticeMsg(
                                new String[]{"notice_from", "notice_userType", "notice_chatType"},
                                new String[]{imf, "0", String.valueOf(notice.getChatType())});
                        String[] columns = new String[]{"chatmsg_userId","chatmsg_chatType"};
                        // Chat messages are matched by the numeric id taken from the JID, not by
                        // the full JID.
                        String[] values = new String[]{String.valueOf(StringUtil.getIdFromJid(imf)),String.valueOf(notice.getChatType())};
                        ChatMsgDao.getInstance(context).deleteChatMsgsAndFiles(context,columns, values,0);
                        // The suffix is added back only for the in-memory key, because storage was
                        // matched with the bare sender.
                        if (notice.getChatType() == 3) {
                            imf = imf + "merchant";
                        }
                        msg.what = 2;
                        msg.obj = imf;
                        fragment.handler.sendMessage(msg);
                        Intent refreshIntent = new Intent();
                        refreshIntent.setAction("refresh_unread_message");
                        context.sendBroadcast(refreshIntent);
                    }
                    break;
            }
        } else if (intent.getAction().equals("new_data_refresh_ui") || intent.getAction().equals("new_group_data_refresh_ui")) {
            fragment.initAdapter();
        } else if (intent.getAction().equals("roster.updated")) {
            Serializable obj = intent.getSerializableExtra("intent_user");
            IMUser user = null;
            if (obj != null) {
                user = (IMUser) obj;
            }
            if (user != null) {
                // Only senders already in the list are refreshed; their stored notice is looked up
                // with chat type 0.
                if (fragment.notices.get(user.getJid()) != null) {
                    IMNoticeMsg tmpMsg = NoticeMsgManager.getInstance(context).findNoticeMsg(new String[]{"notice_from", "notice_chatType"},
                            new String[]{user.getJid(), "0"}, 0);
                    if (tmpMsg != null) {
                        // Notices of type 1 keep their stored title and avatar.
                        if (tmpMsg.getType() != 1) {
                            // The display name is derived from the JID alone, with no user info
                            // object.
                            tmpMsg.setTitle(ImDataCache.getDisplayName((WkUserInfo) null, user.getJid()));
                            tmpMsg.setHeadUrl(user.getHeadImage());
                            NoticeMsgManager.getInstance(context).updateNoticeMsg(tmpMsg, "id", String.valueOf(tmpMsg.getId()));
                            msg.what = 1;
                            msg.obj = tmpMsg;
                            fragment.handler.sendMessage(msg);
                        }
                    }
                }
            }
        } else if (intent.getAction().equals("roster.deleted")) {
            Serializable obj = intent.getSerializableExtra("intent_user");
            if (obj != null) {
                IMUser user = (IMUser) obj;
                msg.what = 2;
                msg.obj = user.getJid();
                fragment.handler.sendMessage(msg);
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("refresh_unread_message");
                context.sendBroadcast(refreshIntent);
            }
        } else if (intent.getAction().equals("del_group_refresh_ui")) {
            int groupId = intent.getIntExtra("groupuser_groupId", 0);
            // A missing group id reads as 0 and is ignored.
            if (groupId != 0) {
                // The group id is turned into the group JID so it can match the sender key of the
                // group's entry.
                String jid = StringUtil.getGroupJid(context, new StringBuilder(String.valueOf(groupId)).toString());
                msg.what = 2;
                msg.obj = jid;
                fragment.handler.sendMessage(msg);
                Intent refreshIntent = new Intent();
                refreshIntent.setAction("refresh_unread_message");
                context.sendBroadcast(refreshIntent);
            }
        } else if (intent.getAction().equals("connection.logout")) {
            fragment.handler.sendEmptyMessage(3);
        } else if (intent.getAction().equals("login")) {
            fragment.initAdapter();
        }
    }
}
