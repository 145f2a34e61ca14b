/*
 * Attaches and detaches connection-level listeners on the current XMPP connection for subscription
 * presence packets, group-chat invitations and roster changes. start stores the context, creates
 * the invitation listener once, registers the packet and invitation listeners, then fetches the
 * roster and attaches the roster listener; stop removes them again.
 */
package com.talridex.service;

import android.content.Context;

import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class ConnectionListenerManager {
    private PacketListener rosterReloadListener = new RosterReloadListener(this);

    private PacketListener packetListener = new SubscriptionPacketListener(this);

    Context context;

    private RosterListener rosterListener = new RosterChangeListener(this);

    /**
     * Created lazily and then kept, so repeated start calls register the same instance that stop
     * removes.
     */
    private InvitationListener invitationListener;

    /**
     * Stays null until loadRoster succeeds; removeListeners checks it before detaching the roster
     * listener.
     */
    Roster roster = null;

    public void start(Context context) {
        this.context = context;
        // Must run before addListeners, which registers this listener with the connection.
        createInvitationListener();
        try {
            // If addListeners throws, loadRoster is skipped and the roster listener is never
            // attached; the exception is only printed.
            addListeners();
            loadRoster();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            removeListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addListeners() {
        SubscribePresenceFilter filter = new SubscribePresenceFilter(this);
        if (XmppConnectionManager.getInstance().getConnection() != null) {
            XmppConnectionManager.getInstance().getConnection().addPacketListener(packetListener,
                    filter);

            MultiUserChat.addInvitationListener(XmppConnectionManager
                    .getInstance().getConnection(), invitationListener);
        }
    }

    private void removeListeners() {
        if (packetListener != null) {
            XmppConnectionManager.getInstance().getConnection().removePacketListener(
                    packetListener);
        }
    
        if (invitationListener != null) {
            MultiUserChat.removeInvitationListener(XmppConnectionManager
                    .getInstance().getConnection(), invitationListener);
        }
        
        // The roster listener can only be removed after loadRoster has stored a roster.
        if (rosterListener != null && roster != null) {
            roster.removeRosterListener(rosterListener);
        }

    }

    private void loadRoster() {
        roster = XmppConnectionManager.getInstance().getConnection().getRoster();

        // Removing before adding keeps this listener from being registered twice on the same
        // roster when start runs more than once.
        roster.removeRosterListener(rosterListener);
        roster.addRosterListener(rosterListener);
    }

    public void createInvitationListener() {
        if (invitationListener == null) {
            invitationListener = new GroupInvitationListener(this);
        }
    }
}
