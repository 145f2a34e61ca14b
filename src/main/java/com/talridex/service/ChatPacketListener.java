/*
 * Screens each incoming chat packet before handing it to ChatMessageManager.handleMessage. Packets
 * with no body or the literal body "null" are dropped. So are packets whose packet id and sender
 * already match a stored message, which is checked by two queries that differ only in their last
 * argument. The rest are routed by receive type, chat type and group id. Group membership changes
 * go to GroupMessageHelper instead of the message path, and one-to-one messages pass only when the
 * sender is a friend.
 */
package com.talridex.service;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.GroupMessageHelper;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

class ChatPacketListener implements PacketListener {
    final ChatMessageManager chatMessageManager;

    ChatPacketListener(ChatMessageManager aChatMessageManager) {
        chatMessageManager = aChatMessageManager;
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        if (message != null && message.getBody() != null
                && !message.getBody().equals("null")) {
            String fromJid = StringUtil.getBareJid(message.getFrom());
            List<IMChatMsg> list = ChatMsgDao
                    .getInstance(ChatMessageManager.context)
                    .queryChatMsgs(
                            new String[] { "chatmsg_xPacketId",
                                    "chatmsg_fromJid" },
                            new String[] { message.getPacketID(), fromJid },
                            0);
            if ((list == null) || (list.size() == 0)) {
                list = ChatMsgDao
                        .getInstance(ChatMessageManager.context)
                        .queryChatMsgs(
                                new String[] {
                                        "chatmsg_xPacketId",
                                        "chatmsg_fromJid" },
                                new String[] { message.getPacketID(), fromJid },
                                1);
            }
            // Only messages not found by either query go on, so a redelivered packet is not stored
            // twice.
            if (list == null || list.size() <= 0) {
                Object value = message.getProperty("imchatmsg.receivetype");
                Object chatType = message.getProperty("imchatmsg.chattype");
                Object groupId = message.getProperty("imchatmsg.groupid");
                // With receive type 1, only chat types 2 and 3 are handled; any other chat type is
                // dropped without a trace.
                if (StringUtil.isNotNull(value)
                        && (Integer) value == 1) {
                    if (StringUtil.isNotNull(chatType)
                            && (Integer) chatType == 2) {
                        chatMessageManager.handleMessage(message);
                    } else if (StringUtil.isNotNull(chatType)
                            && (Integer) chatType == 3) {
                        chatMessageManager.handleMessage(message);
                    }
                } else {
                    if (StringUtil.isNotNull(groupId) && (Integer) groupId > 0) {
                        int gid = (Integer) message
                                .getProperty("imchatmsg.groupid");
                        Object groupOption = message
                                .getProperty("imchatmsg.groupchange");
                        // Drops the message when the group isn't cached, unless the group change
                        // option is 1 or 3. Example: option 2 for an uncached group is dropped,
                        // while option 1 for the same group goes on to the group task.
                        if ((StringUtil.isNull(groupOption)
                                || (Integer) groupOption != 1 && (Integer) groupOption != 3)
                                && !ImDataCache.isGroupCached(gid)) {
                            return;
                        }
                        // Any positive change option is handled as a group change and never
                        // reaches handleMessage. A missing, zero or negative option on a cached
                        // group falls through to an ordinary group message.
                        if (StringUtil.isNotNull(groupOption)
                                && (Integer) groupOption > 0) {
                            Object obj = message
                                    .getProperty("imchatmsg.deluserid");
                            int userId = 0;
                            // The removed user id stays 0 when the property is missing or not
                            // positive.
                            if (StringUtil.isNotNull(obj) && (Integer) obj > 0)
                                userId = (Integer) obj;
                            GroupMessageHelper.runGroupTask(
                                    ChatMessageManager.context, gid,
                                    (Integer) groupOption, message, userId);
                            return;
                        }
                    } else {
                        if (!ImDataCache.isFriend(fromJid))
                            return;
                    }
                    chatMessageManager.handleMessage(message);
                }
            }
        }
    }
}
