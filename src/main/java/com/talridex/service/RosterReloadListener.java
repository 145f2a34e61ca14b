/*
 * Packet listener that reloads the whole roster of the current connection whenever it is invoked.
 */
package com.talridex.service;

import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Reloads the roster whenever a packet arrives.
 */
class RosterReloadListener implements PacketListener {
    final ConnectionListenerManager connectionListenerManager;

    RosterReloadListener(
            ConnectionListenerManager aConnectionListenerManager) {
        connectionListenerManager = aConnectionListenerManager;
    }

    @Override
    public void processPacket(Packet packet) {
        // The connection is fetched from XmppConnectionManager on every call, so the reload always
        // goes to whichever connection it holds at that moment.
        XmppConnectionManager.getInstance().getConnection().getRoster().reload();
    }
}
