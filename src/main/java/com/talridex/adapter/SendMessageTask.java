package com.talridex.adapter;

import com.talridex.entity.IMChatMsg;

import com.talridex.util.xmpp.ChatFileHelper;
import org.jivesoftware.smack.XMPPException;

/**
 * Uploads a chat file on a worker thread. Progress and results go to uiHandler.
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
            // Errors are only printed, so the caller gets no failure callback from here.
            ChatFileHelper.getInstance().uploadChatFile(adapter.context, msg, adapter.uiHandler);
        } catch (XMPPException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
