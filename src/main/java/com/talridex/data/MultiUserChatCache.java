/*
 * Caches one Smack MultiUserChat per room jid in a static map. Each chat is created on first
 * request, using the connection XmppConnectionManager holds at that moment. clearAll empties the
 * map, so later requests build new chats on whatever connection is current then.
 */
package com.talridex.data;

import java.util.HashMap;

import org.jivesoftware.smackx.muc.MultiUserChat;

import com.talridex.xmpp.XmppConnectionManager;

public class MultiUserChatCache {
    private static HashMap<String, MultiUserChat> chats = new HashMap<String, MultiUserChat>();
    public static MultiUserChat getChat(String jid) {
        MultiUserChat chat = chats.get(jid);
        if (null == chat) {
            chat = new MultiUserChat(XmppConnectionManager.getInstance()
                    .getConnection(), jid);
            chats.put(jid, chat);
        }
        return chat;
    }
    public static void clearAll() {
        chats.clear();
    }
}
