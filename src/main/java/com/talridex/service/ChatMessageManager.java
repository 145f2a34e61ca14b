/*
 * Turns incoming XMPP chat messages into a stored chat record plus a conversation summary entry,
 * then announces each one through broadcasts and a system notification. register must run first:
 * it stores the static context that buildChatContent, sendNotification, broadcastGreet and the
 * package's listener and task classes all read, and it attaches the listener that feeds
 * handleMessage. Text messages are built, saved and announced on the listener's thread. Messages
 * with a positive content type are queued to a three-thread pool, where MessageProcessTask
 * downloads the file and then calls the same static build and announce methods. Greeting chats
 * (chat type 2) get a separate summary table and broadcast.
 */
package com.talridex.service;

import android.content.Context;
import android.content.Intent;

import com.talridex.activity.R;
import com.talridex.activity.MainActivity;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeManager;
import com.talridex.data.NoticeMsgManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.ChatContent;
import com.talridex.entity.IMChatMsg;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkUserInfo;
import com.talridex.ui.im.ChatActivity;
import com.talridex.ui.im.GreetActivity;
import com.talridex.util.DateUtils;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.XmppConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;

public class ChatMessageManager {

    /**
     * Read by MessageProcessTask, which does its work only while this value is 0; any other value
     * makes queued tasks finish without doing anything.
     */
    public static int processingEnabled = 0;

    /**
     * Each media message gets its own task here, so up to three downloads run at once and later
     * ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Null until register is called; it is static, so it is shared by every manager instance and
     * by the static methods below.
     */
    static Context context;

    private FileTransferManager fileTransferManager = null;

    /**
     * The same listener instance is passed to add and to remove, which is what lets unregister
     * detach it.
     */
    PacketListener messageListener = new ChatPacketListener(this);

    /**
     * With no connection yet, the context is still stored but nothing is attached, so register has
     * to be called again once a connection exists. The filter passes only chat-type messages to
     * the listener.
     */
    public void register(Context context) {
        ChatMessageManager.context = context;
        XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
        if (con != null) {
            con.addPacketListener(messageListener, new MessageTypeFilter(
                    Message.Type.chat));
        }
    }

    public void unregister() {
        removeMessageListener();
    }

    private void removeMessageListener() {
        XMPPConnection con = XmppConnectionManager.getInstance().getConnection();
        if (con != null && messageListener != null) {
            con.removePacketListener(messageListener);
        }
    }

    /**
     * Synchronized on this instance, so messages are handled one at a time; the media path only
     * queues a task and returns at once. A missing content type counts as 0 (text). Example:
     * content type 1 is queued, while 0 is built here with isNewAdd and isSaveDb both true, then
     * announced.
     */
    public synchronized void handleMessage(Message msg) {
        if (msg.getType() == Message.Type.chat) {
            Object contentType = msg.getProperty("imchatmsg.contenttype");
            int msgType = 0;
            if (StringUtil.isNotNull(contentType)) {
                msgType = (Integer) contentType;
            }
            if (msgType > 0) {
                executor.submit(new MessageProcessTask(this, msg));
            } else {
                ChatContent chatContent = buildChatContent(msg, null, true, true);
                // Chat type 2 messages have no notice summary, only an IMOtherMsg, so they must go
                // to broadcastGreet; sendNotification reads getNotice.
                if (chatContent.getMsg().getChatType() == 2) {
                    broadcastGreet(chatContent);
                } else {
                    sendNotification(context, chatContent);
                }
            }
        }
    }

    /**
     * Builds the IMChatMsg from the message's properties and optionally saves it, then builds a
     * summary: an IMOtherMsg for chat type 2, otherwise an IMNoticeMsg holding title, preview
     * text, unread flag, count and avatar. A non-null msgBody replaces the packet body
     * (MessageProcessTask passes the local file path). When isNewAdd is true, the time comes from
     * the network clock and contact details come from the cache. Otherwise the time comes from the
     * message and stored summary details are reused. The static lock is separate from
     * handleMessage's instance lock.
     */
    public synchronized static ChatContent buildChatContent(Message msg,
            String msgBody, boolean isNewAdd, boolean isSaveDb) {
        String from = StringUtil.getBareJid(msg.getFrom());
        StringUtil.getBareJid(msg.getTo());
        ChatContent chatContent = new ChatContent();
        // Summary type: it stays 3 for chat types 0 and 3, becomes 2 for greetings and 4 for
        // groups and any other chat type.
        int type = 3;
        IMChatMsg m = new IMChatMsg();
        m.setType(1); // 接收的消息
        Object chattype = msg.getProperty("imchatmsg.chattype");
        Object value = msg.getProperty("imchatmsg.groupid");
        // A positive group id takes priority. Example: group id 12 with chat type 3 gives chat
        // type 1 and user id 12. Otherwise a positive chat type property is kept with the sender's
        // numeric id, and with neither the chat type is 0.
        if (StringUtil.isNotNull(value) && (Integer) value > 0) {
            m.setChatType(1);
            m.setUserId((Integer) value);
        } else if (StringUtil.isNotNull(chattype)
                && (Integer) chattype > 0) {
            m.setChatType((Integer) chattype);
            m.setUserId(StringUtil.parseInt(from));
        } else {
            m.setChatType(0);
            m.setUserId(StringUtil.parseInt(from));
        }
        Object cm1 = msg.getProperty("imchatmsg.contenttype");
        int contentType = 0; // text
        if (StringUtil.isNotNull(cm1))
            contentType = (Integer) cm1;
        String time;
        if (isNewAdd) {
            time = DateUtils.formatDateWithPattern(DateUtils.getNetTime(context),
                    "yyyy-MM-dd HH:mm:ss");
        } else {
            Object cm3 = msg.getProperty("imchatmsg.time");
            time = null;
            if (StringUtil.isNotNull(cm3))
                time = (String) cm3;
            // A missing or empty time property falls back to the network clock, so the date is
            // always filled in.
            if (StringUtil.isNull(time))
                time = DateUtils.formatDateWithPattern(DateUtils.getNetTime(context),
                        "yyyy-MM-dd HH:mm:ss");
        }
        Object cm5 = msg.getProperty("imchatmsg.vedioimage");
        if (StringUtil.isNotNull(cm5))
            m.setVedioImage((String) cm5);
        Object cm6 = msg.getProperty("imchatmsg.voicetime");
        if (StringUtil.isNotNull(cm6))
            m.setVoiceTime((Integer) cm6);
        m.setStatus(1);
        m.setFromJid(from);
        // The recipient is always recorded as the logged-in user, whatever the packet's own to
        // address says.
        m.setToJid(LoginSuccessInfo.getInstance(context).getUserJid());
        if (StringUtil.isNotNull(msgBody))
            m.setContent(msgBody);
        else
            m.setContent(msg.getBody());
        m.setDate(time);
        m.setxPacketId(msg.getPacketID());
        m.setContentType(contentType);
        Object fromUserType = msg.getProperty("imchatmsg.fromusertype");
        int fromUserTypeInt = 0; // common user
        if (StringUtil.isNotNull(fromUserType))
            fromUserTypeInt = (Integer) fromUserType;
        m.setFromUserType(fromUserTypeInt);
        // For groups, the recipient user type comes from the cached group info and stays 0 if the
        // group isn't cached. Otherwise it comes from the tousertype property. If that is absent,
        // it is 1 only for chat type 3 when the logged-in user's type is 1, 2 or 3.
        int toUserType = 0;
        if (m.getChatType() == 1) {
            IMGroupInfo info = ImDataCache.getGroupInfo(m
                    .getUserId());
            if (null != info)
                toUserType = info.getUserType();
        } else {
            Object toUserTypeObj = msg.getProperty("imchatmsg.tousertype");
            if (StringUtil.isNotNull(toUserTypeObj))
                toUserType = (Integer) toUserTypeObj;
            else if (m.getChatType() == 3
                    && (LoginSuccessInfo.getInstance(context).getUserType() == 1
                            || LoginSuccessInfo.getInstance(context).getUserType() == 2 || LoginSuccessInfo
                            .getInstance(context).getUserType() == 3))
                toUserType = 1;
        }
        // A logged-in user of type 0 never records recipient type 1. Example: a tousertype
        // property of 1 with login type 0 ends up as 0.
        if (LoginSuccessInfo.getInstance(context).getUserType() == 0
                && toUserType == 1)
            toUserType = 0;
        m.setToUserType(toUserType);
        // The insert's returned id is stored on the message; when isSaveDb is false the id stays
        // unset.
        if (isSaveDb) {
            m.setId(ChatMsgDao.getInstance(context).insertChatMsg(m,
                    toUserType));
        }
        chatContent.setMsg(m);

        String body = null;
        // The preview is the text itself for content type 0 and a fixed bracketed label for types
        // 1, 2 and 3; any other type leaves the preview null.
        switch (contentType) {
        case 0:
            body = m.getContent();
            break;
        case 1:
            body = "[图片]";
            break;
        case 2:
            body = "[语音]";
            break;
        case 3:
            body = "[视频]";
            break;
        }
        String title = null, imgUrl = null;
        // The count starts at 1 for this message. Each branch below either adds the stored count
        // or resets both values to 0 when the matching chat screen is in front.
        int count = 1, unreadFlag = 1;
        int userInfoId = 0;
        int contactType = 3;
        // One-to-one branch: the stored count is carried forward unless the stored notice's type
        // is 1.
        if (m.getChatType() == 0) {
            IMNoticeMsg tmp = NoticeMsgManager.getInstance(context)
                    .findNoticeMsg(
                            new String[] { "notice_from",
                                    "notice_chatType" },
                            new String[] { from,
                                    "0" },
                            0);
            if (tmp != null
                    && tmp.getType().intValue() != 1) {
                count = tmp.getCount() + 1;
            }
            boolean isFront = NoticeManager.getInstance().isChatting(
                    ChatActivity.class.getName(),
                    chatContent.getMsg().getFromJid(), toUserType, m.getChatType());

            if (isFront) {
                unreadFlag = 0;
                count = 0;
            }
            if (isNewAdd) {
                title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                userInfoId = ImDataCache.getUserInfoId(context, from);
                imgUrl = ImDataCache.getHeadImage(context, from, 0, false, 0);
            } else {
                // A stored title equal to the user's numeric id is treated as unresolved and
                // looked up again. Example: stored title "1001" for user 1001 is re-resolved from
                // the cache, while any other stored title is reused with its id and avatar.
                if (tmp != null
                        && !tmp.getTitle().equals(
                                String.valueOf(m.getUserId()))) {
                    title = tmp.getTitle();
                    userInfoId = tmp.getUserInfoId();
                    imgUrl = tmp.getHeadUrl();
                } else {
                    IMUser user = ImDataCache.getCachedUser(context,
                            from, false);
                    if (user != null) {
                        title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                        userInfoId = user.getUserInfoId();
                        imgUrl = user.getHeadImage();
                    } else {
                        title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                    }
                }
            }
        } else if (m.getChatType() == 2) {
            type = 2;
            // get contact information and unread count of an existing entry
            IMOtherMsg other = OtherMessageDao.getInstance(context).findFirst(new String[] { "other_from", "other_type" }, new String[] { from, "2"});
            // With no stored entry, or one whose title is only the numeric id, contact details are
            // resolved afresh and the count restarts at 1. Otherwise the stored contact type,
            // title, id and avatar are kept and the count goes up by one.
            if (other == null || other.getTitle().equals(String.valueOf(m.getUserId()))) {
                contactType = 0;
                IMUser user = ImDataCache.getCachedUser(context, from, false);
                if (user != null) {
                    title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                    userInfoId = user.getUserInfoId();
                    imgUrl = user.getHeadImage();
                } else {
                    title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                }
            } else {
                contactType = other.getContactType();
                title = other.getTitle();
                userInfoId = other.getUserInfoId();
                imgUrl = other.getHeadUrl();
                count = other.getCount() + 1;
            }

            // don't remind greet activity
            boolean isGreetFront = NoticeManager.getInstance().isChatting(
                    GreetActivity.class.getName(), null, toUserType, m.getChatType());
            // Both checks pass null as the jid, so unread marking is suppressed whenever either
            // screen is in front for this chat type, not just for this sender.
            if (isGreetFront || NoticeManager.getInstance().isChatting(
                    ChatActivity.class.getName(), null, toUserType, m.getChatType())) {
                unreadFlag = 0;
                count = 0;
            }
        } else if (m.getChatType() == 3) {
            type = 3;
            contactType = 0;
            // Unlike the one-to-one lookup, this one is filtered by the recipient user type
            // computed above.
            IMNoticeMsg tmp = NoticeMsgManager.getInstance(context)
                    .findNoticeMsg(
                            new String[] { "notice_from",
                                    "notice_chatType" },
                            new String[] { from,
                                    "3" },
                            toUserType);
            int fromUserIdInt = StringUtil.parseInt(from);
            if (tmp != null
                    && !tmp.getTitle().equals(String.valueOf(m.getUserId()))) {
                title = tmp.getTitle();
                userInfoId = tmp.getUserInfoId();
                imgUrl = tmp.getHeadUrl();
                count = tmp.getCount() + 1;
                // A reused entry with no avatar gets the merchant logo when the sender's user type
                // is 1, and a head image otherwise.
                if (StringUtil.isEmpty(imgUrl))
                    if (fromUserTypeInt == 1) {
                        imgUrl = ImDataCache.getMerchantLogo(
                                context, fromUserIdInt, false);
                    } else {
                        imgUrl = ImDataCache.getHeadImage(context, from, 0, false, 3);
                    }
            } else {
                IMUser user = ImDataCache.getCachedUser(context,
                        from, false);
                // Merchant info is tried when the sender isn't cached, or when a cached sender has
                // a nonzero type and the recipient type isn't 1; the display name is the fallback
                // when no merchant name is found.
                if (user == null
                        || (user.getUserType() != 0 && toUserType != 1)) {
                    WkReturnMerchantBasicInfoData.MerchantBasicInfo merchantBasicInfo = ImDataCache.getMerchantInfo(context, 0, 0, fromUserIdInt, false);
                    if (merchantBasicInfo != null
                            && merchantBasicInfo.getMerchantName() != null) {
                        title = merchantBasicInfo.getMerchantName();
                        imgUrl = merchantBasicInfo.getLogo();
                    } else {
                        title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                    }
                } else {
                    title = ImDataCache.getDisplayName((WkUserInfo) null, from);
                    userInfoId = user.getUserInfoId();
                    imgUrl = user.getHeadImage();
                }
            }
            boolean isFront = NoticeManager
                    .getInstance()
                    .isChatting(ChatActivity.class.getName(),
                            chatContent.getMsg().getFromJid(), toUserType, m.getChatType());
            if (isFront) {
                unreadFlag = 0;
                count = 0;
            }
        } else {
            // Covers groups and any other chat type. from is replaced by a name resolved from the
            // group id, so the summary lookup, the front-screen check and the stored from field
            // all key on the group rather than the sender.
            type = 4;
            from = StringUtil.resolveName(context, String.valueOf(m
                    .getUserId()));
            IMNoticeMsg tmp = NoticeMsgManager.getInstance(context)
                    .findNoticeMsg(
                            new String[] { "notice_from" },
                            new String[] { from }, toUserType);
            if (tmp != null
                    && tmp.getType().intValue() != 1) {
                count = tmp.getCount() + 1;
            }
            boolean isFront = NoticeManager
                    .getInstance()
                    .isChatting(ChatActivity.class.getName(), from, toUserType, m.getChatType());
            if (isFront) {
                unreadFlag = 0;
                count = 0;
            }
            if (isNewAdd) {
                title = ImDataCache.getGroupName(m.getUserId());
                imgUrl = ImDataCache.getGroupImageUrl(m.getUserId());
            } else {
                if (tmp != null) {
                    title = tmp.getTitle();
                    userInfoId = tmp.getUserInfoId();
                    imgUrl = tmp.getHeadUrl();
                } else {
                    title = ImDataCache.getGroupName(m.getUserId());
                    // With no cached group name, the group id itself becomes the title.
                    if (StringUtil.isNull(title))
                        title = String.valueOf(m.getUserId());
                    imgUrl = ImDataCache.getGroupImageUrl(m.getUserId());
                }
            }
        }

        // Greetings are saved through OtherMessageDao and all other chats through
        // NoticeMsgManager; each saved id is written back onto the summary object.
        if (m.getChatType() == 2) {
            IMOtherMsg other = new IMOtherMsg(title, body, unreadFlag,
                    from, m.getToJid(), m.getDate(), type, count, contactType, userInfoId, imgUrl);
            if (isSaveDb) {
                other.setId(OtherMessageDao.getInstance(context).save(other));
            }
            chatContent.setOther(other);
        } else {
            IMNoticeMsg notice = new IMNoticeMsg(title, body, unreadFlag,
                    from, m.getToJid(), m.getDate(), type, count, contactType, userInfoId, imgUrl,
                    m.getChatType(), toUserType);
            if (isSaveDb) {
                notice.setId(NoticeMsgManager.getInstance(context)
                        .saveNoticeMsg(notice));
            }
            chatContent.setNotice(notice);
        }
        return chatContent;
    }

    /**
     * Sends three signals in order: a new-message broadcast carrying the chat message, a notice
     * broadcast with type 1 carrying the summary, and a system notification. The notification uses
     * the summary's preview text and opens MainActivity. chatContent must carry a notice, which
     * holds for every chat type except 2.
     */
    public synchronized static void sendNotification(Context context,
            ChatContent chatContent) {
        if (chatContent != null) {
            Intent intent = new Intent("chatmessage.newmessage");
            intent.putExtra("imchatmsg.key", chatContent.getMsg());
            context.sendBroadcast(intent);

            intent = new Intent();
            intent.setAction("notice.newnoticemessage");
            intent.putExtra("type", 1);
            intent.putExtra("imnoticemsg.key", chatContent.getNotice());
            context.sendBroadcast(intent);

            NoticeManager.getInstance().notifyNewMessage(
                    context,
                    R.drawable.logo,
                    context.getResources().getString(
                            R.string.new_message),
                    chatContent.getNotice().getContent(), MainActivity.class,
                    chatContent.getNotice().getFrom(), chatContent.getNotice()
                            .getUserType(), chatContent.getNotice()
                            .getChatType());

        }
    }

    /**
     * Acts only for chat type 2 and uses the static context, so register must already have run.
     * The greet screen receives both the message and its IMOtherMsg, and the general new-message
     * broadcast follows.
     */
    public synchronized static void broadcastGreet(ChatContent chatContent) {
        if (chatContent != null && chatContent.getMsg() != null) {
            switch (chatContent.getMsg().getChatType()) {
            case 2:
                Intent greetIntent = new Intent("GreetActivity.Receiver");
                greetIntent.putExtra("imchatmsg.key", chatContent.getMsg());
                greetIntent.putExtra("imothermsg.key", chatContent.getOther());
                context.sendBroadcast(greetIntent);
                Intent chatIntent = new Intent("chatmessage.newmessage");
                chatIntent.putExtra("imchatmsg.key", chatContent.getMsg());
                context.sendBroadcast(chatIntent);
                break;
            }
        }
    }
}
