/*
 * Packet filter that accepts only presence stanzas of type subscribe. The instanceof test runs
 * first, so the cast never meets other packet kinds.
 */
package com.talridex.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

class SubscribePresenceFilter implements PacketFilter {

    final ConnectionListenerManager owner;

    SubscribePresenceFilter(ConnectionListenerManager connectionListenerManager) {
        this.owner = connectionListenerManager;
    }

    @Override
    public boolean accept(Packet packet) {
        return packet instanceof Presence
                && ((Presence) packet).getType().equals(Presence.Type.subscribe);
    }
}
