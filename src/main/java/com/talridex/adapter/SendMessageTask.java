/*
 * Worker-thread job that uploads a chat message's file through ChatFileHelper, giving it the
 * adapter's context and UI handler.
 */
package com.talridex.adapter;

import com.talridex.entity.IMChatMsg;

import com.talridex.util.xmpp.ChatFileHelper;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the adapter for its context and uiHandler, plus the message being uploaded.
 */
class SendMessageTask implements Runnable {
    final ChatAdapter adapter;
    private final IMChatMsg msg;

    SendMessageTask(ChatAdapter chatAdapter, IMChatMsg msg) {
        this.adapter = chatAdapter;
        this.msg = msg;
    }


    @Override
    public void run() {
        try {
            // An error marks the message failed with status 2 and sends what=10 to uiHandler.
            ChatFileHelper.getInstance().uploadChatFile(adapter.context, msg, adapter.uiHandler);
        } catch (XMPPException e) {
            // Both catch blocks act the same, so any Exception type ends with the message object
            // itself sent as obj, letting the UI side find the failed entry.
            e.printStackTrace();
            msg.setStatus(2);
            adapter.uiHandler.sendMessage(adapter.uiHandler.obtainMessage(10, msg));
        } catch (Exception e) {
            e.printStackTrace();
            msg.setStatus(2);
            adapter.uiHandler.sendMessage(adapter.uiHandler.obtainMessage(10, msg));
        }
    }
}
