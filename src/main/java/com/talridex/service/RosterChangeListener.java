/*
 * Keeps the user cache, the contact table and stored friend-request messages in step with Smack
 * roster events. It broadcasts roster.added, roster.updated and roster.deleted so that screens
 * refresh. An update for an unknown user, or one with subscription type 0, rebuilds the user from
 * its roster entry and settles the pending request message. An update for a known friend removes
 * the user when the entry is no longer a friendship, and otherwise refreshes the user. Deletions
 * share removeUser with the update path.
 */
package com.talridex.service;

import android.content.Intent;
import android.util.Log;

import com.talridex.data.ChatMsgDao;
import com.talridex.data.ContactDao;
import com.talridex.data.ImDataCache;
import com.talridex.data.NoticeMsgManager;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.PresenceMapper;
import com.talridex.util.xmpp.RosterItemTypeMapper;
import com.talridex.util.xmpp.RosterRequestSender;

import java.util.Collection;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * Roster变化监听
 */
class RosterChangeListener implements RosterListener{

    /**
     * Supplies the context and the roster that every entry lookup in this listener uses.
     */
    final ConnectionListenerManager owner;

    RosterChangeListener(ConnectionListenerManager connectionListenerManager) {
        this.owner = connectionListenerManager;
    }

    @Override
    public void presenceChanged(Presence presence) {
        Intent intent = new Intent();
        intent.setAction("roster.presence.changed");
        // Cache keys are bare JIDs, so the sender is reduced with StringUtil.getBareJid before the
        // lookup.
        String bareJid = StringUtil.getBareJid(presence.getFrom());
        IMUser user = ImDataCache.getUser(bareJid);
        if (user != null) {
            user.setAvailable(presence.isAvailable());
            // Status holds the priority mapped from the presence, next to the availability flag.
            user.setStatus(PresenceMapper.getPresencePriority(presence));
        }
        ImDataCache.usersByJid.put(bareJid, user);
    }

    @Override
    public void entriesUpdated(Collection<String> jids) {
        Log.v("entriesUpdated", "entriesUpdated");
        for (String user : jids) {
            IMUser imuser = ImDataCache.getUser(user);
            // Users not yet cached, or cached with subscription type 0, take the rebuild path;
            // continue keeps them out of the friend branch below.
            if (imuser == null || imuser.getSubscriptionType() == 0) {
                Intent intent = new Intent();
                intent.setAction("roster.updated");
                RosterEntry entry = owner.roster.getEntry(user);
                IMUser rosteruser = ImDataCache.updateUserFromRoster(owner.context, entry,
                        owner.roster);
                if (rosteruser != null) {
                    ImDataCache.usersByJid.put(user, rosteruser);
                    // When the rebuilt user has userInfoId 0, it is refreshed by JID, and the
                    // refreshed object replaces the cache entry before it is saved.
                    if (rosteruser.getUserInfoId() == 0) {
                        rosteruser = ImDataCache.refreshUser(owner.context, null, rosteruser.getJid());
                    }
                    ImDataCache.usersByJid.put(user, rosteruser);
                    ContactDao.getInstance(owner.context).saveUser(rosteruser);

                    intent.putExtra("intent_user", rosteruser);
                }
                // Finds the stored friend-request message (other_type 1) from this JID.
                IMOtherMsg msg = OtherMessageDao.getInstance(owner.context).findFirst(
                        new String[]{"other_from", "other_type"},
                		new String[]{user, "1"});
                if (msg == null) {
                	// With no stored request one is saved: code 0 while the rebuilt user still has
                	// type 0, and 3 for any other type.
                	int subType = (rosteruser.getSubscriptionType() == 0 ? 0 : 3);
                    RosterRequestSender.saveFriendMessage(owner.context, user, subType);
                } else {
                    // A stored request whose user now has a non-zero subscription is settled: its
                    // message and the user's chat messages of type 2 are deleted.
                    if (rosteruser.getSubscriptionType() != 0) {
                        OtherMessageDao.getInstance(owner.context).deleteByColumn(
                        		"other_from", msg.getFrom());
                        String[] column = new String[]{"chatmsg_userId",
                                "chatmsg_chatType"};
                        String[] value = new String[]{StringUtil.getUserId(msg.getFrom()) + "",
                                "2"};
                        ChatMsgDao.getInstance(owner.context).deleteChatMsgs(column, value, 0);
                    }
                }
                // roster.updated is sent once for each JID that takes this path.
                owner.context.sendBroadcast(intent);
                continue;
            }
            // For a cached friend, the item code of the current roster entry decides between
            // removal and refresh.
            if (imuser != null && imuser.getSubscriptionType() != 0) {
                if (imuser != null && imuser.getSubscriptionType() != 0) {
                    RosterEntry entry = owner.roster.getEntry(user);
                    int subType = RosterItemTypeMapper.getRosterItemCode(entry.getType());
                    if (subType == 0) {// 非好友关系
                        // Code 0 removes the user and broadcasts roster.deleted through
                        // removeUser.
                        removeUser(user);
                    } else {
                        // While the cached type is not yet 3, the user's notice message (chat type
                        // 0) is marked contact type 3 and saved.
                        if (imuser.getSubscriptionType() != 3) {
                        	IMNoticeMsg noticeMsg = NoticeMsgManager.getInstance(owner.context)
                                    .findNoticeMsg(
                                            new String[]{"notice_from",
                                                    "notice_chatType"},
                                            new String[]{user, "0"}, 0);
                            noticeMsg.setContactType(3);
                            NoticeMsgManager.getInstance(owner.context).saveNoticeMsg(noticeMsg);
                        }
                        if (imuser.getUserInfoId() == 0) {
                            imuser = ImDataCache.refreshUser(owner.context, null, imuser.getJid());
                        }
                        imuser.setName(entry.getName());
                        imuser.setSubscriptionType(subType);
                        ImDataCache.usersByJid.put(user, imuser);
                        // Names are indexed by userInfoId only when they are non-empty, so an
                        // empty roster name leaves the old index entry in place.
                        if (StringUtil.isNotEmpty(imuser.getName())) {
                            ImDataCache.userNamesByInfoId.put(imuser.getUserInfoId(), imuser.getName());
                        }
                        // Writes the refreshed user to the contact row whose id column equals the
                        // user's id.
                        ContactDao.getInstance(owner.context).updateUser(imuser, "id", imuser.getUserId() + "");
                        Intent intent = new Intent();
                        intent.setAction("roster.updated");
                        intent.putExtra("intent_user", imuser);
                        owner.context.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    @Override
    public void entriesDeleted(Collection<String> jids) {
        for (String user : jids) {
            removeUser(user);
        }
    }

    /**
     * Synchronized on this listener so removals from the update and delete callbacks cannot
     * interleave. Only a cached JID is removed and announced, so an unknown JID causes no
     * broadcast.
     */
    public synchronized void removeUser(String bareJid) {
        Intent intent = new Intent();
        intent.setAction("roster.deleted");
        if (ImDataCache.usersByJid.containsKey(bareJid)) {
            // The user is read before removal so that the broadcast can still carry it.
            IMUser imuser = ImDataCache.usersByJid.get(bareJid);
            ImDataCache.removeUser(owner.context, bareJid, 0, 0);
            intent.putExtra("intent_user", imuser);
            owner.context.sendBroadcast(intent);
        }
    }

    @Override
    public void entriesAdded(Collection<String> jids) {
        for (String user : jids) {
            Intent intent = new Intent();
            intent.setAction("roster.added");
            RosterEntry entry = owner.roster.getEntry(user);
            // Every added JID is rebuilt from its roster entry, and the result is cached and
            // broadcast as roster.added.
            IMUser rosteruser = ImDataCache.updateUserFromRoster(owner.context, entry, owner.roster);
            ImDataCache.usersByJid.put(user, rosteruser);

            // A new entry with a non-zero subscription marks the stored request from that JID as
            // contact type 3, updated by the message's id.
            if (rosteruser != null
                    && rosteruser.getSubscriptionType() != 0) {
                IMOtherMsg msg = OtherMessageDao.getInstance(owner.context).findFirst(
                        new String[]{"other_from", "other_type"},
                        new String[]{user, "1"});
                if (msg != null) {
                    msg.setContactType(3);
                    OtherMessageDao.getInstance(owner.context).updateWhere(msg,
                            new String[]{"id"}, new String[]{msg.getId() + ""});
                }
            }
            intent.putExtra("intent_user", rosteruser);
            owner.context.sendBroadcast(intent);
        }
    }

}
