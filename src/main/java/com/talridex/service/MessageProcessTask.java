/*
 * Background task queued by ChatMessageManager for media messages. It downloads the file that the
 * message body refers to and records a thumbnail path for video and image. Then it saves and
 * announces the message with the local path as its content, and finally deletes the remote copy
 * for one-to-one chats.
 */
package com.talridex.service;

import com.talridex.data.ImDataCache;
import com.talridex.entity.ChatContent;
import com.talridex.util.HttpFileUtil;
import com.talridex.util.StorageFiles;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.ChatFileHelper;

import org.jivesoftware.smack.packet.Message;

class MessageProcessTask implements Runnable {
    private final Message message;

    final ChatMessageManager chatMessageManager;

    MessageProcessTask(ChatMessageManager aChatMessageManager, Message aMessage) {
        chatMessageManager = aChatMessageManager;
        message = aMessage;
    } // 构造函数

    @Override
    public void run() { // 重写run()方法
        // This static flag is shared by all tasks; any value other than 0 turns every queued task
        // into a no-op.
        if (ChatMessageManager.processingEnabled == 0) {
            String requestBody = message.getBody();
            // handleMessage queues only messages whose content type is a positive Integer, so this
            // unboxing is given a value on that path.
            int contentType = (Integer) message
                    .getProperty("imchatmsg.contenttype");
            String path = HttpFileUtil.downloadImage(
                    ChatMessageManager.context, requestBody, contentType);
            // When the download fails nothing is stored or broadcast, and the delete below is
            // skipped.
            if (StringUtil.isNotNull(path)) {
                // Video (type 3) gets a generated thumbnail file. Image (type 1) only gets a path
                // formed by appending "small" to the full path, so "/d/a.jpg" becomes
                // "/d/a.jpgsmall". Voice sets no thumbnail.
                if (contentType == 3) {
                    String smallPath = StorageFiles.saveSmallThumbnail(path,
                            ChatMessageManager.context);
                    message.setProperty("imchatmsg.vedioimage", smallPath);
                } else if (contentType == 1) {
                    message.setProperty("imchatmsg.vedioimage", path + "small");
                }
                // 添加到消息数据表中
                ChatContent chatContent = ChatMessageManager.buildChatContent(message, path, true, true);
                if (chatContent.getMsg().getChatType() == 2)
                    ChatMessageManager.broadcastGreet(chatContent);
                else
                    ChatMessageManager.sendNotification(
                            ChatMessageManager.context, chatContent);
            }
            Object groupId = message.getProperty("imchatmsg.groupid");
            // The server copy is deleted only for one-to-one messages, that is, those with no group id or
            // one below 1.
            if (StringUtil.isNotNull(path) && (groupId == null || (Integer) groupId < 1)) {
                // requestBody still holds the original remote reference. The sender's user info id
                // is looked up from the full from address, not the bare jid.
                ChatFileHelper.getInstance().deleteFile(ChatMessageManager.context,
                        ImDataCache.getUserInfoId(
                                ChatMessageManager.context, message.getFrom()), requestBody);
            }
        }
    }
}
