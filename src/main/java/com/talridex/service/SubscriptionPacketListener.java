/*
 * Handles incoming friend-request packets. Packets whose sender contains the user's own JID are
 * ignored. A request already stored as pending (contact type 2) only gets its note replaced. Under
 * accept_all mode a request is approved and added to the roster. A sender who already has a
 * non-zero roster relation is approved according to that relation's code. Any other sender is
 * stored as a new pending request, counted in the new-friends state and broadcast as
 * roster.subscribe; it is also shown as a notification unless it is a reconnect packet.
 */
package com.talridex.service;

import android.content.Intent;

import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkUserInfo;
import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.NewFriendsHelper;
import com.talridex.util.xmpp.RosterItemTypeMapper;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;

class SubscriptionPacketListener implements PacketListener {

    final ConnectionListenerManager owner;

    SubscriptionPacketListener(ConnectionListenerManager connectionListenerManager) {
        this.owner = connectionListenerManager;
    }


    @Override
    public void processPacket(Packet packet) {
        String userJid = LoginSuccessInfo.getInstance(owner.context).getUserJid();
        String nowDate = DateUtils.getNowDateTime();
        // A contains check, not equality, so any sender string that includes the user's JID is
        // ignored.
        if (packet.getFrom().contains(userJid)) {
            return;
        }
        packet.toXML().toString();
        XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
        Roster roster = null;
        // The roster is used only when it already has an entry for the sender; otherwise
        // rosterEntry stays null and the last branch treats the sender as a stranger.
        if (connection != null && connection.getRoster() != null) {
            if (connection.getRoster().getEntry(packet.getFrom()) != null) {
                roster = connection.getRoster();
            }
        }
        RosterEntry rosterEntry = null;
        if (roster != null) {
            rosterEntry = roster.getEntry(packet.getFrom());
        }
        Object type = packet.getProperty("type");
        boolean isReConnectMsg = false;// 是否是重连会话的消息
        if (StringUtil.isNotEmpty(type)) {
            // A type property equal to 1 affects only the notification at the end; the request is
            // still stored.
            if (((Integer) type).intValue() == 1) {
                isReConnectMsg = true;
            }
        }
        IMOtherMsg newFriendMsg = OtherMessageDao.getInstance(owner.context).findFirst(
                new String[]{"other_from", "other_type"},
                new String[]{packet.getFrom(), "1"});
        // A request already stored as pending is not saved again; its note is replaced only when
        // the packet carries a non-empty message property.
        if (newFriendMsg != null && newFriendMsg.getContactType() == 2) {
            Object content = packet.getProperty("message");
            if (StringUtil.isNotEmpty(content)) {
                newFriendMsg.setContent((String) content);
                OtherMessageDao.getInstance(owner.context).updateWhere(newFriendMsg,
                        new String[]{"id"},
                        new String[]{newFriendMsg.getId() + ""});
            }
        } else if (Roster.getDefaultSubscriptionMode().equals(Roster.SubscriptionMode.accept_all)) {
            // 全部同意
            try {
                RosterRequestSender.sendSubscribedPresence(packet.getFrom());
                RosterRequestSender.createRosterEntry(packet.getFrom(), null, null, null, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (rosterEntry != null && RosterItemTypeMapper.getRosterItemCode(rosterEntry.getType()) != 0) {
            try {
                // As in the stranger branch below, a true result ends handling before any
                // approval.
                if (RosterRequestSender.subscribeIfNotFull(null, userJid)) {
                    return;
                }
                switch (RosterItemTypeMapper.getRosterItemCode(rosterEntry.getType())) {
                    case 1:
                        // Here newFriendMsg is either null (the roster listener already deleted it
                        // when our request was accepted) or has a contact type other than 2; the
                        // sender's jid is the same as its from, so the request is approved either way.
                        OtherMessageDao.getInstance(owner.context)
                                .deleteByColumn("other_from", packet.getFrom());
                        // Chat messages of type 2 for this user id are cleared along with the
                        // request message.
                        String[] chatColumn = new String[]{"chatmsg_userId", "chatmsg_chatType"};
                        String[] chatValue = new String[]{StringUtil.getUserId(packet.getFrom()) + "", "2"};
                        ChatMsgDao.getInstance(owner.context).deleteChatMsgs(chatColumn, chatValue, 0);
                        RosterRequestSender.sendSubscribedPresence(packet.getFrom());
                        break;
                    // Code 2 both approves and creates the roster entry, while code 1 only
                    // approves after clearing the stored request data.
                    case 2:
                        RosterRequestSender.sendSubscribedPresence(packet.getFrom());
                        RosterRequestSender.createRosterEntry(packet.getFrom(), null, null, null, 0);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {// 非好友关系,服务器未能返回对方的好友关系rosterEntry
            // The request is dropped when 500 or more friends are already subscribed.
            if (RosterRequestSender.subscribeIfNotFull(null, userJid)) {
                return;
            }
            // Any cached copy of the sender is dropped, and a fresh type-0 user is built for the
            // broadcast.
            ImDataCache.removeUser(owner.context, packet.getFrom(), 0, 0);// 先移除缓存
            IMUser newUser = new IMUser();
            newUser.setJid(packet.getFrom());
            newUser.setName(StringUtil.getNameFromJid(packet.getFrom()));
            newUser.setSubscriptionType(0);
            // The profile is looked up by user id. Without it, the name comes from getDisplayName
            // with null info, and userInfoId and headUrl stay 0 and null.
            WkReturnUserInfoData infoData = ImDataCache.fetchUserInfo(owner.context, 0,
                    StringUtil.getUserId(packet.getFrom()));
            int userInfoId = 0;

            String headUrl = null;
            String from_name = null;
            if (infoData != null && infoData.getFkUserInfo() != null) {
                from_name = ImDataCache.getDisplayName(infoData.getFkUserInfo(), userJid);
                userInfoId = infoData.getFkUserInfo().getUserInfoId();
                headUrl = infoData.getFkUserInfo().getHeadUrl();
            } else {
                from_name = ImDataCache.getDisplayName((WkUserInfo) null, userJid);
            }

            // The new-friend count goes up by one for each stored request, for example from 2 to
            // 3, together with the latest sender's avatar and name.
            int count = NewFriendsHelper.getNewFriendCount(owner.context.getApplicationContext());
            NewFriendsHelper.saveNewFriendState(owner.context.getApplicationContext(), headUrl, from_name,
                    count + 1, false);
            IMOtherMsg otherMessage = new IMOtherMsg();
            otherMessage.setTitle(from_name);
            otherMessage.setType(1);
            Object content = packet.getProperty("message");
            // A missing or empty note is replaced with a fixed default text.
            if (StringUtil.isNotEmpty(content)) {
                otherMessage.setContent((String) content);
            } else {
                otherMessage.setContent("\u672a\u586b\u5199");
            }
            otherMessage.setFrom(packet.getFrom());
            otherMessage.setTo(packet.getTo());
            otherMessage.setTime(nowDate);
            otherMessage.setStatus(1);
            // Contact type 2 is the pending state that the first branch looks for, and type 1 is
            // the value the other_type lookups search on.
            otherMessage.setContactType(2);
            otherMessage.setCount(1);
            otherMessage.setUserInfoId(userInfoId);
            otherMessage.setHeadUrl(headUrl);

            long id = OtherMessageDao.getInstance(owner.context).save(otherMessage);
            // A save result of -1 skips both the broadcast and the notification.
            if (id != -1) {

                Intent intent = new Intent();
                intent.setAction("roster.subscribe");
                otherMessage.setId(id);
                intent.putExtra("intent_user", newUser);
                owner.context.sendBroadcast(intent);// 通知列表刷新消息
                // Reconnect packets are listed but do not raise a notification.
                if (!isReConnectMsg) {
                    NoticeManager.getInstance().notifyNewMessage(owner.context.getApplicationContext(),
                            R.drawable.icon_notification, owner.context.getResources().getString(R.string.app_name),
                            otherMessage.getContent(), MainActivity.class, otherMessage.getFrom(), 0, 0);
                }
            }
        }
    }

}
