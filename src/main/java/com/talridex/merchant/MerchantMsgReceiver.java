/*
 * Turns incoming broadcasts into list reloads or into Messages posted to the merchant message
 * fragment's handler, choosing the path by the intent action. Notice broadcasts carry an
 * IMNoticeMsg and a type extra: type 0 reloads, type 1 posts the notice, and type 2 first deletes
 * the stored notices and chat messages. Roster and group-deletion broadcasts check
 * fragment.messageMap first, so only conversations the fragment already holds are touched. Message
 * what 1 carries an IMNoticeMsg and what 2 carries a JID string. Every what 2 post is followed by
 * a refresh_unread_message broadcast.
 */
package com.talridex.merchant;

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

class MerchantMsgReceiver extends BroadcastReceiver {

    /**
     * Fragment that receives every posted Message; its messageMap, keyed by JID, decides whether
     * roster and group broadcasts apply.
     */
    final MerchantMsgFragment fragment;

    MerchantMsgReceiver(MerchantMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new Message for each broadcast; branches that post nothing just drop it.
        Message msg = new Message();
        if (intent.getAction().equals("notice.newnoticemessage")) {
            // The extra may be absent, leaving imNoticeMsg null; the null checks in cases 1 and 2
            // rely on this.
            Object o = intent.getSerializableExtra("imnoticemsg.key");
            IMNoticeMsg imNoticeMsg = null;
            if (o != null) {
                imNoticeMsg = (IMNoticeMsg) o;
            }
            // A missing type extra yields -1, which falls to default and does nothing.
            switch (intent.getIntExtra("type", -1)) {
                case 0:
                    fragment.loadData();
                    break;
                case 1:
                    // Only notices whose user type is 1 are forwarded; notices of other user types
                    // are ignored.
                    if (imNoticeMsg != null && imNoticeMsg.getUserType() == 1) {
                        msg.what = 1;
                        msg.obj = imNoticeMsg;
                        fragment.handler.sendMessage(msg);
                    }
                    break;
                case 2:
                    if (imNoticeMsg != null) {
                        // Any other user type ends onReceive, so nothing is deleted, posted or
                        // broadcast.
                        if (imNoticeMsg.getUserType() != 1) {
                            return;
                        }
                        // Deletes the stored notices that match sender, user type 1 and chat type,
                        // with every value turned into a string to line up with the column array.
                        NoticeMsgManager.getInstance(context)
                                .deleteNoticeMsg(
                                        new String[] { "notice_from", "notice_userType",
                                                "notice_chatType" },
                                        new String[] { imNoticeMsg.getFrom(), "1",
                                                "" + imNoticeMsg.getChatType() });
                        // remove the chat messages of this conversation as well
                        ChatMsgDao.getInstance(context).deleteChatMsgsAndFiles(context,
                                new String[] { "chatmsg_userId", "chatmsg_chatType" },
                                new String[] { "" + StringUtil.getUserIdFromJid(imNoticeMsg.getFrom()),
                                        "" + imNoticeMsg.getChatType() }, 1);
                        // Posted only after both deletions, with the sender JID as obj.
                        msg.what = 2;
                        msg.obj = imNoticeMsg.getFrom();
                        fragment.handler.sendMessage(msg);
                        // Tells other receivers to recount unread messages now that this
                        // conversation is gone.
                        Intent refreshIntent = new Intent();
                        refreshIntent.setAction("refresh_unread_message");
                        context.sendBroadcast(refreshIntent);
                    }
                    break;
                default:
                    break;
            }
        } else if (intent.getAction().equals("new_data_refresh_ui") ||
                intent.getAction().equals("new_group_data_refresh_ui")) {
            fragment.loadData();
        } else if (intent.getAction().equals("roster.updated")) {
            Object o = intent.getSerializableExtra("intent_user");
            IMUser user = null;
            if (o != null) {
                user = (IMUser) o;
            }
            // Only a user whose JID is already a key in messageMap is updated; a missing or null
            // user extra does nothing.
            if (user != null && fragment.messageMap.get(user.getJid()) != null) {
                // Looks up the stored notice from this JID with chat type 3.
                IMNoticeMsg imNoticeMsg = NoticeMsgManager.getInstance(context).findNoticeMsg(
                        new String[] { "notice_from", "notice_chatType" },
                        new String[] { user.getJid(), "3" }, 1);
                // Notices of type 1 are left as stored; any other type gets the roster's current
                // display name and head image, is saved back by id, and is then posted as what 1.
                if (imNoticeMsg != null && imNoticeMsg.getType() != 1) {
                    imNoticeMsg.setTitle(ImDataCache.getDisplayName((WkUserInfo) null, user.getJid()));
                    imNoticeMsg.setHeadUrl(user.getHeadImage());
                    NoticeMsgManager.getInstance(context).updateNoticeMsg(imNoticeMsg, "id",
                            imNoticeMsg.getId() + "");
                    msg.what = 1;
                    msg.obj = imNoticeMsg;
                    fragment.handler.sendMessage(msg);
                }
            }
        } else if (intent.getAction().equals("del_group_refresh_ui")) {
            // 0 is both the default for a missing extra and a rejected id, so a broadcast without
            // a group id does nothing.
            int id = intent.getIntExtra("groupuser_groupId", 0);
            if (id != 0) {
                // The numeric id is turned into a string and then into the room JID used as a
                // messageMap key; for example, id 42 is passed as "42".
                String roomJid = StringUtil.getRoomJid(context, "" + id);
                if (fragment.messageMap.get(roomJid) != null) {
                    msg.what = 2;
                    msg.obj = roomJid;
                    fragment.handler.sendMessage(msg);
                    Intent refreshIntent = new Intent();
                    refreshIntent.setAction("refresh_unread_message");
                    context.sendBroadcast(refreshIntent);
                }
            }
        } else if (intent.getAction().equals("login")) {
            fragment.loadData();
        }
    }
}
