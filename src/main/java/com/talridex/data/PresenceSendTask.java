/*
 * Announces the user as online over XMPP; run builds the presence anew each time and reads the
 * connection at that moment, not at construction.
 */
package com.talridex.data;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

import com.talridex.xmpp.XmppConnectionManager;

/** Sends an available presence on the current XMPP connection. */
class PresenceSendTask implements Runnable {
    PresenceSendTask() {
    }

    @Override
    public void run() {
        Presence presence = new Presence(Presence.Type.available);
        presence.setMode(Presence.Mode.available);
        XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
        // With no connection the presence is dropped and nothing retries.
        if (connection != null)
            connection.sendPacket(presence);
    }
}
