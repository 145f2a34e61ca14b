/*
 * Keeps shared static maps of contacts, roster users, groups, group members, fans and merchant
 * info. It fills them from the XMPP roster, the local DAO tables and JSON requests built with Gson
 * and posted through WkApi or RequestApi. initCaches clears every map and then either seeds users
 * from the roster and starts background tasks, or only starts an unread refresh task. Most lookups
 * read memory first and fall back to a blocking request, and that request writes its result back
 * into the maps. Group changes post a request, then update memory, the DAO tables and
 * ChatMessageDispatcher's member lists, and broadcast UI refresh intents.
 */
package com.talridex.data;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talridex.entity.IMGroupInfo;
import com.talridex.entity.IMGroupUser;
import com.talridex.entity.IMNoticeMsg;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKMyFriendsData;
import com.talridex.entity.WKReturnFansListData;
import com.talridex.entity.WkGroupUserListData;
import com.talridex.entity.WkReturnGroupUserListData;
import com.talridex.entity.WkReturnMerchantBasicInfoData;
import com.talridex.entity.WkReturnMyFriendsData;
import com.talridex.entity.WkReturnUserGroupInfoData;
import com.talridex.entity.WkReturnUserGroupListData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.entity.WkSubmitDeleteFriendInfo;
import com.talridex.entity.WkSubmitDeleteGroupUserInfo;
import com.talridex.entity.WkSubmitExitGroupInfo;
import com.talridex.entity.WkSubmitGroupUserInfo;
import com.talridex.entity.WkSubmitMyFriendsInfo;
import com.talridex.entity.WkSubmitNewGroupInfo;
import com.talridex.entity.WkSubmitUpdateGroupInfo;
import com.talridex.entity.WkSubmitUserGroupInfo;
import com.talridex.entity.WkUserGroupListData;
import com.talridex.entity.WkUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import com.talridex.api.RequestApi;
import com.talridex.api.WkApi;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.GroupMessageHelper;
import com.talridex.util.xmpp.RosterItemTypeMapper;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.xmpp.ChatMessageDispatcher;
import com.talridex.xmpp.XmppConnectionManager;

/**
 * 即时通讯数据缓存。
 * 职责：
 * 1. 使用 ConcurrentHashMap 存储联系人和群组数据的内存缓存
 * 2. 启动时从 XMPP 花名册恢复用户数据
 * 3. 通过 REST API(im_userGroup.do，im_groupUser.do) 进行群组初始化
 * 4. 代理到联系人/群组数据访问对象进行持久存储
 */
public class ImDataCache {

    /**
     * Main contact cache keyed by full jid. It holds roster contacts with a positive
     * subscriptionType and also strangers that fetchUserInfo adds with subscriptionType 0, which
     * is why most readers below filter on the subscription type.
     */
    public static ConcurrentHashMap<String, IMUser> usersByJid = new ConcurrentHashMap<String, IMUser>();
    /**
     * Roster users whose subscription code is not 3. Only updateUserFromRoster fills it, and
     * initCaches and clearUserCaches clear it together with usersByJid.
     */
    public static ConcurrentHashMap<String, IMUser> rosterUsers = new ConcurrentHashMap<String, IMUser>();
    /**
     * Maps a userInfoId to the roster display name. It is written only when the userInfoId is
     * non-zero and the name is non-empty, so a lookup for a known user can still return null.
     */
    public static ConcurrentHashMap<Integer, String> userNamesByInfoId = new ConcurrentHashMap<Integer, String>();
    /**
     * Group id to group info. applyGroupData rebuilds it from each successful group list response,
     * and deleteGroup removes single entries.
     */
    public static ConcurrentHashMap<Integer, IMGroupInfo> groupInfos = new ConcurrentHashMap<Integer, IMGroupInfo>();
    /**
     * Group id to member list. removeGroupMember, deleteGroupUser and updateOwnHeadImage change
     * these lists in place, so a list returned by getGroupMembers is the same object the cache
     * holds.
     */
    public static ConcurrentHashMap<Integer, List<IMGroupUser>> groupMembers = new ConcurrentHashMap<Integer, List<IMGroupUser>>();
    /**
     * Fans keyed by jid. getHeadImage reads it as a head image source when the group has no cached
     * member list.
     */
    public static ConcurrentHashMap<String, WKReturnFansListData.FansList> fansByJid = new ConcurrentHashMap<String, WKReturnFansListData.FansList>();
    /**
     * Merchant info. getMerchantInfo stores each response under its empUserId but looks entries up
     * by the gid argument, so a cache hit needs those two values to match.
     */
    public static ConcurrentHashMap<Integer, WkReturnMerchantBasicInfoData.MerchantBasicInfo> merchantInfos = new ConcurrentHashMap<Integer, WkReturnMerchantBasicInfoData.MerchantBasicInfo>();

    /**
     * Clears all seven maps before reloading, so IMUser and IMGroupInfo objects that callers still
     * hold are no longer the cached ones. In the login type 3 branch conn must be non-null,
     * because its roster is read on the calling thread.
     */
    public static void initCaches(Connection conn, Context ctx) {
        usersByJid.clear();
        rosterUsers.clear();
        userNamesByInfoId.clear();
        groupInfos.clear();
        groupMembers.clear();
        fansByJid.clear();
        merchantInfos.clear();

        // Login type 3 turns each roster entry into an IMUser synchronously and then starts two
        // background tasks. Any other type starts only the unread refresh task and leaves the user
        // and group maps empty until other code fills them.
        int loginType = LoginSuccessInfo.getInstance(ctx).getLoginType();
        if (loginType == 3) {
            // 从 XMPP 花名册恢复联系人
            Roster roster = conn.getRoster();
            for (RosterEntry entry : roster.getEntries()) {
                // usersByJid was just cleared, so each entry here creates a new IMUser carrying
                // only the roster name, jid, userId and subscription code.
                updateUserFromRoster(ctx, entry, conn.getRoster());
            }
            // These tasks start only after the loop above has put every usable roster entry into
            // usersByJid.
            new Thread(new CacheInitTask(ctx)).start();
            new Thread(new GroupRefreshTask(ctx)).start();
        } else {
            new Thread(new UnreadRefreshTask(ctx)).start();
        }
    }

    /**
     * Walks usersByJid in key order. For subscription types 1 and 2, the first 500 subscribed
     * users counted get a subscribed presence and a roster entry request, and later ones have
     * their roster entry removed. Users with type 0 are not counted and get no action.
     */
    protected static void trimSubscriptions() {
        if (usersByJid == null)
            return;

        // userCount counts every user with a positive type, type 3 included, so type 3 users move
        // types 1 and 2 toward the limit without getting an action themselves. Example: 499 type 3
        // users seen first, then a type 1 user becomes number 500 and is kept, while the next type
        // 2 user is number 501 and is removed.
        int userCount = 0;
        for (String jid : usersByJid.keySet()) {
            IMUser user = usersByJid.get(jid);
            if (user != null && user.getSubscriptionType() > 0) {
                ++userCount;
                if (user.getSubscriptionType() == 1 || user.getSubscriptionType() == 2) {
                    // 如果超过 500，则移除用户花名册
                    if (userCount > 500) {
                        try {
                            // A failed removal is printed and the loop goes on with the next jid.
                            removeRosterEntry(jid);
                        } catch (XMPPException e) {
                            e.printStackTrace();
                        }
                    } else {
                        RosterRequestSender.sendSubscribedPresence(jid);
                        RosterRequestSender.createRosterEntry(jid, null, null, null, 0);
                    }
                }
            }
        }
    }

    /**
     * Passes retry true, so the calling thread blocks and retries every 5 seconds until the server
     * sends a status.
     */
    public static void refreshGroups(Context ctx) {
        fetchGroups(ctx, true);
    }

    /**
     * forceReload true skips the memory list and always posts a member request.
     */
    public static List<IMGroupUser> getGroupMembers(Context ctx, int groupId, boolean forceReload) {
        return loadGroupUsers(ctx, groupId, forceReload);
    }

    /**
     * Fills usersByJid and groupInfos from the DAO tables. put replaces entries already loaded for
     * the same jid or id, so a stored contact replaces the object that roster loading created and
     * carries the stored subscription type.
     */
    static void loadLocalCaches(Context ctx) {
        List<IMUser> allUsers = ContactDao.getInstance(ctx).getAllUsers();
        if (allUsers != null) {
            for (IMUser user : allUsers) {
                usersByJid.put(user.getJid(), user);
            }
        }
        List<IMGroupInfo> allGroups = GroupDao.getInstance(ctx).getAllGroups();
        if (allGroups != null) {
            for (IMGroupInfo group : allGroups) {
                groupInfos.put(Integer.valueOf(group.getId()), group);
                // Makes one DAO query per stored group. A group whose query returns null gets no
                // groupMembers entry, so loadGroupUsers fetches its members over the network
                // later.
                List<IMGroupUser> members = GroupUserDao.getInstance(ctx).queryUsers(group.getId(), null);
                if (members != null) {
                    groupMembers.put(Integer.valueOf(group.getId()), members);
                }
            }
        }
        // The same Intent is sent twice. Each sendBroadcast uses the action set just before it, so
        // both refresh actions go out.
        Intent intent = new Intent();
        intent.setAction("new_data_refresh_ui");
        ctx.sendBroadcast(intent);
        intent.setAction("new_group_data_refresh_ui");
        ctx.sendBroadcast(intent);
    }

    /**
     * Posts the friend list request and lets applyFriendsData merge the result. A status of 0,
     * which also covers no response, sleeps 5 seconds and calls itself again, so the thread keeps
     * blocking until the server answers. Any other status ends the loop and broadcasts a refresh.
     */
    static void fetchFriends(Context ctx) {
        String payload = buildFriendsRequest(ctx);
        WkReturnMyFriendsData resp = WkApi.postAndParse(ctx, "im/im_myFriends.do", payload, WkReturnMyFriendsData.class);
        int status = applyFriendsData(ctx, resp);
        // Only 0 retries. Example: status 2 skips the merge inside applyFriendsData and still
        // broadcasts here.
        if (status == 0) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fetchFriends(ctx);
        } else {
            Intent intent = new Intent();
            intent.setAction("new_data_refresh_ui");
            ctx.sendBroadcast(intent);
        }
    }

    private static String buildFriendsRequest(Context ctx) {
        // The friend request is keyed by the logged-in userInfoId, serialized to JSON by Gson.
        int userInfoId = LoginSuccessInfo.getInstance(ctx).getUserInfoId();
        WkSubmitMyFriendsInfo request = new WkSubmitMyFriendsInfo(userInfoId);
        Gson gson = new Gson();
        return gson.toJson(request);
    }

    /**
     * Returns 0 for a missing response or status so that fetchFriends retries, and returns any
     * status other than 1 unchanged without touching the caches. On status 1 it clears the stored
     * contacts and saves again each server friend that is subscribed in memory. It deletes on the
     * server, in both directions, each friend the roster lacks, and then re-adds friends the
     * roster has but the server left out.
     */
    private static int applyFriendsData(Context ctx, WkReturnMyFriendsData resp) {
        if (resp == null || resp.getStatusInfo() == null) return 0;
        int status = resp.getStatusInfo().getStatus();
        if (status != 1) return status;

        // The contact table is cleared before the loop, so server friends without a subscribed
        // cache entry are not stored again.
        ContactDao.getInstance(ctx).clearUsers();
        int ownUserInfoId = LoginSuccessInfo.getInstance(ctx).getUserInfoId();
        List<WKMyFriendsData> list = resp.getList();
        int deficit = 0;
        for (WKMyFriendsData item : list) {
            String jid = StringUtil.toJid(ctx, "" + item.getUserId());
            // Only users with a positive subscription type are updated. The server fields
            // overwrite the cached IMUser in place, while its roster name and subscription type
            // stay.
            IMUser user = getSubscribedUser(jid);
            if (user != null) {
                user.setUserInfoId(item.getUserInfoId());
                user.setNickName(item.getNickname());
                user.setHeadImage(item.getHeadUrl());
                user.setCity(item.getCity());
                user.setPhone(item.getPhone());
                user.setSex(item.getSex());
                user.setSignature(item.getSignature());
                user.setBackgroundImage(item.getBackgroundImage());
                user.setUserType(item.getUserType());
                user.setBirthday(item.getBirthday());
                user.setAge(item.getAge());
                user.setConstellation(item.getConstellation());
                usersByJid.put(user.getJid(), user);
                ContactDao.getInstance(ctx).saveUser(user);
                // The name comes from the roster through updateUserFromRoster, so only friends
                // that have a roster name are indexed by userInfoId.
                if (StringUtil.isNotEmpty(user.getName()))
                    ImDataCache.userNamesByInfoId.put(Integer.valueOf(item.getUserInfoId()), user.getName());

            } else {
                // Deletes the friendship both ways, own to friend and friend to own, and ignores
                // both results. deficit counts these unmatched server friends.
                deleteFriend(ctx, ownUserInfoId, item.getUserInfoId());
                deleteFriend(ctx, item.getUserInfoId(), ownUserInfoId);
                deficit++;
            }
        }

        ConcurrentHashMap<String, IMUser> cached = getSubscribedUsers();
        // list.size() - deficit is the number of server friends matched in memory. Example: the
        // server lists 10 friends and 2 are unmatched, so 8 are matched; with 9 subscribed users
        // cached, the loop below looks for the extra one.
        if (cached != null && cached.size() > list.size() - deficit) {
            for (String k : cached.keySet()) {
                // A userInfoId of 0 picks the subscribed users that the loop above did not fill,
                // provided the server's userInfoId values are non-zero.
                if (StringUtil.isNotEmpty(k) && cached.get(k) != null && cached.get(k).getUserInfoId() == 0 && cached.get(k).getSubscriptionType() > 0) {
                    // fetchUserInfo also updates usersByJid for this jid when the response has a
                    // non-zero userId. That sets the userInfoId and nickname before the fields
                    // copied below.
                    WkReturnUserInfoData uiResp = fetchUserInfo(ctx, 0, StringUtil.toUserId(k));
                    if (uiResp != null && uiResp.getFkUserInfo() != null) {
                        WkUserInfo fk = uiResp.getFkUserInfo();
                        // Adds the friendship both ways, mirroring the two deletes above.
                        RosterRequestSender.submitAddFriend(ctx, ownUserInfoId, fk.getUserInfoId());
                        RosterRequestSender.submitAddFriend(ctx, fk.getUserInfoId(), ownUserInfoId);
                        IMUser u = usersByJid.get(k);
                        if (u != null) {
                            u.setCity(fk.getCity());
                            u.setPhone(fk.getPhone());
                            u.setSex(fk.getGender());
                            u.setSignature(fk.getSignature());
                            u.setUserType(fk.getUserType());
                            ContactDao.getInstance(ctx).saveUser(u);
                            Intent intent2 = new Intent();
                            intent2.setAction("roster.updated");
                            // The extra is read again from usersByJid and not from u.
                            intent2.putExtra("intent_user", usersByJid.get(k));
                            ctx.sendBroadcast(intent2);
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * With retry false it makes one attempt and always broadcasts the group refresh, even on
     * failure. With retry true a status of 0 sleeps 5 seconds and calls itself again, and the
     * broadcast is sent only once a status arrives. createGroup, updateGroup and addGroupUsers use
     * false.
     */
    protected static void fetchGroups(Context ctx, boolean retry) {
        String payload = buildGroupRequest(ctx);
        WkReturnUserGroupListData resp = WkApi.postAndParse(ctx, "im/im_userGroup.do", payload, WkReturnUserGroupListData.class);
        int status = applyGroupData(ctx, resp);
        if (status == 0 && retry) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            fetchGroups(ctx, retry);
        } else {
            Intent i = new Intent();
            i.setAction("new_group_data_refresh_ui");
            ctx.sendBroadcast(i);
        }
    }

    private static String buildGroupRequest(Context ctx) {
        // The group list request uses the userId, while the friend request uses the userInfoId.
        int userId = LoginSuccessInfo.getInstance(ctx).getUserId();
        WkSubmitUserGroupInfo req = new WkSubmitUserGroupInfo(userId);
        Gson g = new Gson();
        return g.toJson(req);
    }

    /**
     * Follows the same status rules as applyFriendsData. The response carries no image URLs, so
     * each group keeps the URL of the stored row with the same id, and a group new to this
     * response gets a null URL.
     */
    private static int applyGroupData(Context ctx, WkReturnUserGroupListData resp) {
        if (resp == null || resp.getStatusInfo() == null) return 0;
        int status = resp.getStatusInfo().getStatus();
        if (status != 1) return status;

        Map<Integer, String> imgMap = new HashMap<Integer, String>();
        // The old rows must be read before clearGroups below, or their image URLs would be lost.
        List<IMGroupInfo> old = GroupDao.getInstance(ctx).getAllGroups();
        if (old != null)
            for (IMGroupInfo old_ : old) {
                imgMap.put(Integer.valueOf(old_.getId()), old_.getImageUrl());
            }
        // The memory and stored group lists are rebuilt only from this response. Groups missing
        // from the response drop out of both; the memory list drops them last, since
        // GroupRefreshTask reads it from another thread while this runs.
        List<Integer> kept = new ArrayList<Integer>();
        GroupDao.getInstance(ctx).clearGroups();

        List<WkUserGroupListData> list = resp.getList();
        for (WkUserGroupListData item : list) {
            IMGroupInfo info = new IMGroupInfo();
            info.setId(item.getGroupId());
            info.setOwnerId(item.getUserId());
            info.setName(item.getName());
            info.setRemark(item.getRemark());
            info.setSize(item.getSize());
            info.setCreateTime(item.getCreateTime());
            info.setImageUrl(imgMap.get(Integer.valueOf(item.getGroupId())));
            info.setLatitude(item.getLatitude());
            info.setLongitude(item.getLongitude());
            info.setAddress(item.getAddress());
            info.setType(item.getType());
            info.setNumber(item.getGroupNumber());
            // userType 1 marks a group of type 1 that the logged-in user owns, and every other
            // group gets 0. getGroupsByUserType, deleteGroup and updateGroup use this value as the
            // notice user type.
            if (info.getOwnerId() == LoginSuccessInfo.getInstance(ctx).getUserId() && info.getType() == 1)
                info.setUserType(1);
            else
                info.setUserType(0);

            // Each put replaces any earlier IMGroupInfo for that id, so objects handed out by
            // earlier reads do not see the new values.
            groupInfos.put(Integer.valueOf(info.getId()), info);
            kept.add(Integer.valueOf(info.getId()));
            GroupDao.getInstance(ctx).saveGroup(info);
        }
        // Example: the cache holds ids 1, 2 and 3, and the response lists 2, 3 and 4, so the
        // result is 2, 3 and 4. Member lists in groupMembers are not changed by this step.
        groupInfos.keySet().retainAll(kept);
        return status;
    }

    /**
     * Compares against the userType set in applyGroupData: 1 returns owned type 1 groups, and 0
     * returns all the rest.
     */
    public static List<IMGroupInfo> getGroupsByUserType(int type) {
        List<IMGroupInfo> result = new ArrayList<IMGroupInfo>();
        for (int id : groupInfos.keySet()) {
            if (groupInfos.get(Integer.valueOf(id)).getUserType() == type)
                result.add(groupInfos.get(Integer.valueOf(id)));
        }
        return result;
    }

    /**
     * Copies the server profile onto an existing cached user and never saves to ContactDao. When
     * userInfo is null, fetchUserInfo runs first and may add the jid to usersByJid as a stranger.
     * The lookup below then finds that entry, so the result is non-null whenever the fetch
     * succeeds for this jid.
     */
    public static IMUser refreshUser(Context ctx, WkUserInfo userInfo, String jid) {
        IMUser user = null;
        if (StringUtil.isEmpty(jid)) return user;

        if (userInfo == null) {
            WkReturnUserInfoData uiResp = fetchUserInfo(ctx, 0, StringUtil.toUserId(jid));
            if (uiResp != null)
                userInfo = uiResp.getFkUserInfo();
        }

        user = usersByJid.get(jid);
        if (user != null && userInfo != null) {
            user.setUserInfoId(userInfo.getUserInfoId());
            user.setUserId(userInfo.getUserId());
            user.setNickName(userInfo.getNickname());
            user.setHeadImage(userInfo.getHeadUrl());
            user.setCity(userInfo.getCity());
            user.setPhone(userInfo.getPhone());
            user.setSex(userInfo.getGender());
            user.setSignature(userInfo.getSignature());
            user.setUserType(userInfo.getUserType());
            user.setBackgroundImage(userInfo.getBackgroundImage());
            user.setBirthday(userInfo.getBirthday());
            user.setAge(userInfo.getAge());
            user.setConstellation(userInfo.getConstellation());
        }
        return user;
    }

    public static int getUserInfoId(Context ctx, String jid) {
        if (ctx == null || StringUtil.isEmpty(jid)) return 0;

        // A cached user returns its stored userInfoId even when it is 0, for example a roster
        // entry not yet matched to a server record, and no request is made.
        IMUser user = usersByJid.get(jid);
        if (user != null)
            return user.getUserInfoId();

        // Only an uncached jid causes a blocking request, and that request also adds the jid to
        // usersByJid.
        WkReturnUserInfoData uiResp = fetchUserInfo(ctx, 0, StringUtil.toUserId(jid));
        if (uiResp != null && uiResp.getFkUserInfo() != null)
            return uiResp.getFkUserInfo().getUserInfoId();

        return 0;
    }

    /**
     * Searches in this order: the contact cache, the member list of gid, the fans map, then a
     * stored notice. Once gid has a cached list, the fans and notice sources are skipped even when
     * jid is not a member. When all of these miss, async true starts a background load and returns
     * null, and async false blocks on a request.
     */
    public static String getHeadImage(Context ctx, String jid, int gid, boolean async, int chatType) {
        if (StringUtil.isEmpty(jid)) return null;

        IMUser user = usersByJid.get(jid);
        if (user != null) return user.getHeadImage();

        // The gid is autoboxed to an Integer key, so an unknown group id simply gives null.
        if (groupMembers.get(gid) != null) {
            for (IMGroupUser gu : groupMembers.get(gid)) {
                // getUserJid is set for every member that loadGroupUsers builds.
                if (gu.getUserJid().equals(jid))
                    return gu.getHeadUrl();
            }
        } else if (fansByJid.get(jid) != null) {
            return fansByJid.get(jid).getHeadImage();
        } else {
            IMNoticeMsg notice = NoticeMsgManager.getInstance(ctx).findNoticeMsg(
                    new String[]{"notice_from", "notice_chatType"},
                    new String[]{jid, chatType + ""}, 2);
            if (notice != null)
                return notice.getHeadUrl();
        }

        // With a null ctx this returns null without any network request.
        if (ctx != null) {
            if (async) {
                // async true loads in the background and this call returns null. false
                // blocks on a user info request.
                new Thread(new UserInfoLoadTask(ctx, jid)).start();
            } else {
                WkReturnUserInfoData uiResp = fetchUserInfo(ctx, 0, StringUtil.toUserId(jid));
                if (uiResp != null && uiResp.getFkUserInfo() != null)
                    return uiResp.getFkUserInfo().getHeadUrl();
            }
        }
        return null;
    }

    public static String getDisplayName(WkUserInfo userInfo, String jid) {
        // Tries the roster name first, then the cached nickname, then the passed userInfo
        // nickname, and finally the part of the jid before '@'. Example: an uncached "123@host"
        // with userInfo null gives "123".
        if (StringUtil.isEmpty(jid)) return null;

        IMUser user = usersByJid.get(jid);
        if (user != null && !StringUtil.isEmpty(user.getName()))
            return user.getName();
        if (user != null && !StringUtil.isEmpty(user.getNickName()))
            return user.getNickName();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getNickname()))
            return userInfo.getNickname();

        return jid.split("@")[0];
    }

    public static String getDisplayNickName(WkUserInfo userInfo, String jid) {
        // Same order as getDisplayName but without the roster name, so a renamed friend still
        // shows the server nickname here.
        if (StringUtil.isEmpty(jid)) return null;

        IMUser user = usersByJid.get(jid);
        if (user != null && !StringUtil.isEmpty(user.getNickName()))
            return user.getNickName();
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getNickname()))
            return userInfo.getNickname();

        return jid.split("@")[0];
    }

    public static String getUserNameByInfoId(int userInfoId) {
        // Gives null for an id that was never indexed.
        return userNamesByInfoId.get(userInfoId);
    }

    /**
     * 返回联系人类型；已订阅的联系人返回 3，jid 为空时返回 -1
     */
    public static int checkContactType(Context ctx, String jid) {
        // A user missing from the cache or with type 0 is checked against its first stored other
        // message of type 1. If that message's contactType is 3, the stored other messages, type 2
        // chat messages and user type 0 notices from that jid are deleted and 0 is returned.
        // Otherwise the stored contactType is returned, or 0 when nothing is stored.
        if (StringUtil.isEmpty(jid) || usersByJid == null) return -1;

        IMUser user = usersByJid.get(jid);
        if (user == null || user.getSubscriptionType() == 0) {
            IMOtherMsg otherMsg = OtherMessageDao.getInstance(ctx).findFirst(
                    new String[]{"other_from", "other_type"},
                    new String[]{jid, "1"});
            if (otherMsg != null && otherMsg.getContactType() == 3) {
                OtherMessageDao.getInstance(ctx).deleteByColumn("other_from", otherMsg.getFrom());

                String[] conds = new String[]{"chatmsg_userId", "chatmsg_chatType"};
                String[] vals = new String[]{StringUtil.toUserId(otherMsg.getFrom()) + "", "2"};
                ChatMsgDao.getInstance(ctx).deleteChatMsgs(conds, vals, 0);

                NoticeMsgManager.getInstance(ctx).deleteNoticeMsg(
                        new String[]{"notice_from", "notice_userType"},
                        new String[]{otherMsg.getFrom(), "0"});

                return 0;
            }
            return otherMsg != null ? otherMsg.getContactType() : 0;
        }
        return 3;
    }

    public static void startSync() {
        // Starts the presence task on a new thread and returns at once, without keeping the
        // thread.
        Thread t = new Thread(new PresenceSendTask());
        t.start();
    }

    /**
     * Always returns the raw response. Only a response with a non-zero userId is merged into
     * usersByJid, under a jid built from that userId rather than from the arguments, so a lookup
     * by userInfoId alone still finds the right key. A known user keeps its name, subscription
     * type, city, phone, sex and signature. An unknown one is added as a stranger with type 0.
     * Nothing is written to ContactDao.
     */
    public static WkReturnUserInfoData fetchUserInfo(Context ctx, int userInfoId, int userId) {
        WkReturnUserInfoData resp = RequestApi.requestUserInfo(ctx, userInfoId, userId);
        if (resp != null && resp.getFkUserInfo() != null && resp.getFkUserInfo().getUserId() != 0) {
            WkUserInfo fk = resp.getFkUserInfo();
            String jid = StringUtil.toJid(ctx, fk.getUserId() + "");

            IMUser user = usersByJid.get(jid);
            if (user != null) {
                user.setUserInfoId(fk.getUserInfoId());
                user.setNickName(fk.getNickname());
                user.setHeadImage(fk.getHeadUrl());
                user.setUserType(fk.getUserType());
                user.setBackgroundImage(fk.getBackgroundImage());
                user.setBirthday(fk.getBirthday());
                user.setAge(fk.getAge());
                user.setConstellation(fk.getConstellation());
                // replace only acts while the key is still present, so a user that another thread
                // has just removed is not put back.
                usersByJid.replace(user.getJid(), user);
            } else {
                IMUser u2 = new IMUser();
                u2.setJid(jid);
                u2.setSubscriptionType(0);
                u2.setUserId(fk.getUserId());
                u2.setUserInfoId(fk.getUserInfoId());
                u2.setNickName(fk.getNickname());
                u2.setHeadImage(fk.getHeadUrl());
                u2.setUserType(fk.getUserType());
                u2.setBackgroundImage(fk.getBackgroundImage());
                u2.setBirthday(fk.getBirthday());
                u2.setAge(fk.getAge());
                u2.setConstellation(fk.getConstellation());
                usersByJid.put(jid, u2);
            }
        }
        return resp;
    }

    public static String getMerchantLogo(Context ctx, int empUserId, boolean async) {
        // A cache hit needs empUserId as the key. On a miss empUserId is passed as gid, so with
        // async true the first call returns null and a later call may hit the cache.
        if (ctx == null || empUserId <= 0) return null;

        WkReturnMerchantBasicInfoData.MerchantBasicInfo cached = merchantInfos.get(Integer.valueOf(empUserId));
        if (cached != null) return cached.getLogo();

        WkReturnMerchantBasicInfoData.MerchantBasicInfo mInfo = getMerchantInfo(ctx, 0, 0, empUserId, async);
        if (mInfo != null) return mInfo.getLogo();
        return null;
    }

    /**
     * Changes the cached object in place and stores it again under its own empUserId, the same key
     * when gid equals empUserId. An uncached gid does nothing.
     */
    public static void setMerchantFollow(int gid, int isFollow) {
        if (gid > 0) {
            WkReturnMerchantBasicInfoData.MerchantBasicInfo mInfo = merchantInfos.get(Integer.valueOf(gid));
            if (mInfo != null) {
                mInfo.setIsFollow(isFollow);
                merchantInfos.put(Integer.valueOf(mInfo.getEmpUserId()), mInfo);
            }
        }
    }

    public static WkReturnMerchantBasicInfoData.MerchantBasicInfo getMerchantInfo(Context ctx, int userInfoId, int userId, int gid, boolean async) {
        // The && checks bind before the ||, so the call goes on when ctx is non-null and at least
        // one of gid, userInfoId or userId is positive.
        if (ctx == null || gid <= 0 && userInfoId <= 0 && userId <= 0)
            return null;

        // The cache is read only by gid, so a call with gid 0 always goes to the network or to a
        // background load.
        WkReturnMerchantBasicInfoData.MerchantBasicInfo cached = merchantInfos.get(Integer.valueOf(gid));
        if (cached != null) return cached;

        // async false makes a blocking request on this thread. true starts a background load
        // and returns null at once.
        if (!async) {
            WkReturnMerchantBasicInfoData resp = RequestApi.requestMerchantBasicInfo(ctx, userInfoId, userId, gid);
            if (resp != null) {
                StatusInfo statusInfo = resp.getStatusInfo();
                // Only status 1 with a non-null body is cached and returned. Every other outcome
                // returns null.
                if (statusInfo != null && statusInfo.getStatus() == 1) {
                    WkReturnMerchantBasicInfoData.MerchantBasicInfo mInfo2 = resp.getMerchantBasicInfo();
                    if (mInfo2 != null) {
                        // Stored under the response's empUserId, which getMerchantLogo later
                        // reads.
                        merchantInfos.put(Integer.valueOf(mInfo2.getEmpUserId()), mInfo2);
                        return mInfo2;
                    }
                }
            }
        } else {
            new Thread(new MerchantInfoLoadTask(ctx, userInfoId, userId, gid)).start();
        }
        return null;
    }

    public static IMUser getCachedUser(Context ctx, String jid, boolean cacheOnly) {
        // isBlank also treats a whitespace-only nickname as missing. The fetch below blocks, and
        // the entry it leaves may still lack a nickname or userInfoId, but it is returned anyway.
        if (ctx == null || StringUtil.isEmpty(jid)) return null;

        IMUser user = usersByJid.get(jid);
        // A cached user is returned only when it has both a nickname and a userInfoId. Otherwise
        // the cached entry is refreshed, and only when cacheOnly is false.
        if (user != null && !StringUtil.isBlank(user.getNickName()) && user.getUserInfoId() != 0)
            return user;

        // With cacheOnly true, this returns null without starting any fetch.
        if (!cacheOnly) {
            fetchUserInfo(ctx, 0, StringUtil.toUserId(jid));
            user = usersByJid.get(jid);
            if (user != null) return user;
        }
        return null;
    }

    public static IMUser getUser(String jid) {
        // Can return strangers with type 0, unlike getSubscribedUser.
        return StringUtil.isNotEmpty(jid) ? usersByJid.get(jid) : null;
    }

    public static IMUser getSubscribedUser(String jid) {
        // Returns a user only when its subscription type is positive, so strangers added by
        // fetchUserInfo give null.
        if (StringUtil.isNotEmpty(jid)) {
            IMUser u = usersByJid.get(jid);
            if (u != null && u.getSubscriptionType() > 0)
                return u;
        }
        return null;
    }

    public static IMUser findUserByInfoId(int userInfoId) {
        // This is a linear scan in map order. Passing 0 returns any user whose userInfoId is still
        // unset, for example the first unmatched roster entry found.
        for (String jid : usersByJid.keySet()) {
            IMUser u = usersByJid.get(jid);
            if (u != null && u.getUserInfoId() == userInfoId)
                return u;
        }
        return null;
    }

    public static int getSubscriptionType(String jid) {
        // Both an uncached jid and a cached stranger give 0.
        int type = 0;
        if (StringUtil.isNotEmpty(jid)) {
            IMUser u = usersByJid.get(jid);
            if (u != null)
                type = u.getSubscriptionType();
        }
        return type;
    }

    /**
     * When the connection is connected and authenticated and the roster is non-empty, the roster
     * alone decides the answer. Otherwise the cache is used, and any non-zero subscription type
     * counts, whereas getSubscribedUser needs a positive one.
     */
    public static boolean isFriend(String jid) {
        if (StringUtil.isNotEmpty(jid)) {
            XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
            if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
                Roster r = conn.getRoster();
                if (r != null && r.getEntryCount() != 0) {
                    RosterEntry entry = conn.getRoster().getEntry(jid);
                    if (entry != null && RosterItemTypeMapper.getRosterItemCode(entry.getType()) > 0)
                        return true;
                    return false;
                }
            }
            if (usersByJid == null)
                return false;
            IMUser u = usersByJid.get(jid);
            return u != null && u.getSubscriptionType() != 0;
        }
        return false;
    }

    public static int countSubscribedUsers() {
        // Counts only positive subscription types, the same rule as getSubscribedUsers.
        int count = 0;
        if (usersByJid != null) {
            for (String jid : usersByJid.keySet()) {
                IMUser u = usersByJid.get(jid);
                if (u != null && u.getSubscriptionType() > 0)
                    count++;
            }
        }
        return count;
    }

    public static ConcurrentHashMap<String, IMUser> getSubscribedUsers() {
        // Builds a new map on each call that holds the same IMUser objects, so changes made
        // through the result also change the cache. It returns null only when usersByJid itself is
        // null.
        ConcurrentHashMap<String, IMUser> result = null;
        if (usersByJid != null) {
            result = new ConcurrentHashMap<String, IMUser>();
            for (String jid : usersByJid.keySet()) {
                IMUser u = usersByJid.get(jid);
                if (u != null && u.getSubscriptionType() > 0)
                    result.put(jid, u);
            }
        }
        return result;
    }

    /**
     * Reuses the cached IMUser for the jid, so fields set from friend data stay and only the name,
     * jid, userId and subscription code are replaced. Any exception, such as a null user string,
     * returns null, and puts made before it are kept.
     */
    public static IMUser updateUserFromRoster(Context ctx, RosterEntry entry, Roster r) {
        IMUser user = null;
        try {
            // Skips any entry whose user string contains "null" anywhere, for example "null@host".
            if (entry.getUser().contains("null")) return null;

            String jid = StringUtil.toJid(ctx, entry.getUser());
            user = usersByJid.get(jid);
            if (user == null) user = new IMUser();
            user.setName(entry.getName());
            user.setJid(jid);
            user.setUserId(StringUtil.toUserId(entry.getUser()));
            // The mapped roster code is the subscription type that every positive or non-zero
            // check in this class relies on.
            user.setSubscriptionType(RosterItemTypeMapper.getRosterItemCode(entry.getType()));

            String key = user.getJid();
            usersByJid.put(key, user);
            // Type 3 users go only into usersByJid and not into rosterUsers.
            if (user.getSubscriptionType() != 3)
                rosterUsers.put(key, user);

            if (user.getUserInfoId() != 0 && StringUtil.isNotEmpty(user.getName()))
                userNamesByInfoId.put(user.getUserInfoId(), user.getName());
        } catch (Exception e) {
            user = null;
        }
        return user;
    }

    /**
     * 发起好友重命名
     */
    public static void renameFriend(Context ctx, String jid, String newName, XMPPConnection conn) {
        // Does nothing unless ctx, jid, newName and conn are all set and the roster has an entry
        // for jid. The cache is updated only for a cached user, and ContactDao is not updated.
        if (ctx == null || StringUtil.isEmpty(jid) || StringUtil.isEmpty(newName) || conn == null)
            return;

        RosterEntry entry = conn.getRoster().getEntry(jid);
        if (entry != null) {
            entry.setName(newName);

            IMUser user = usersByJid.get(jid);
            if (user != null) {
                user.setName(newName);
                usersByJid.put(jid, user);

                // 重命名后广播更新
                Intent intent = new Intent();
                intent.setAction("roster.updated");
                intent.putExtra("intent_user", user);
                ctx.sendBroadcast(intent);

                // The name index is refreshed only when the userInfoId is known. Otherwise any
                // older name stays under that id.
                if (user.getUserInfoId() != 0 && StringUtil.isNotEmpty(user.getName()))
                    userNamesByInfoId.put(user.getUserInfoId(), user.getName());
            }
        }
    }

    /**
     * 从花名册缓存中删除好友。
     */
    public static void removeUser(Context ctx, String jid, int removedType, int noticeType) {
        // Removes the jid from usersByJid and ContactDao only, so rosterUsers and
        // userNamesByInfoId keep their entries. The notice is searched with noticeType as the chat
        // type and removedType as the user type, and then deleted by sender and removedType.
        if (ctx == null || StringUtil.isEmpty(jid)) return;

        usersByJid.remove(jid);
        ContactDao.getInstance(ctx).deleteUsers("id", jid + "");

        // 删除对应的通知
        IMNoticeMsg notice = NoticeMsgManager.getInstance(ctx).findNoticeMsg(
                new String[]{"notice_from", "notice_chatType"},
                new String[]{jid, noticeType + ""}, removedType);
        if (notice != null) {
            NoticeMsgManager.getInstance(ctx).deleteNoticeMsg(
                    new String[]{"notice_from", "notice_userType"},
                    new String[]{notice.getFrom(), removedType + ""});
        }
    }

    public static void removeRosterEntry(String jid) throws XMPPException {
        // Throws the XMPPException from removeEntry. With no connection, roster or entry it does
        // nothing, and the caches are not touched.
        XMPPConnection conn = XmppConnectionManager.getInstance().getConnection();
        if (!StringUtil.isEmpty(jid) && conn != null) {
            Roster r = conn.getRoster();
            if (r != null) {
                RosterEntry entry = r.getEntry(jid);
                if (entry != null) {
                    conn.getRoster().removeEntry(entry);
                }
            }
        }
    }

    public static boolean deleteFriend(Context ctx, int userInfoId, int userId) {
        // Removes one direction of a friendship, userInfoId toward userId, and returns true only
        // when the server answers with status 1.
        if (ctx != null || userInfoId != 0 || userId != 0) {
            String payload = buildDeleteFriendRequest(userInfoId, userId);
            StatusInfo resp = WkApi.postAndParse(ctx, "im/im_deleteFriend.do", payload, StatusInfo.class);
            if (resp != null && resp.getStatus() == 1) return true;
        }
        return false;
    }

    private static String buildDeleteFriendRequest(int userInfoId, int userId) {
        WkSubmitDeleteFriendInfo request = new WkSubmitDeleteFriendInfo(userInfoId, userId);
        Gson g = new Gson();
        return g.toJson(request);
    }


    /**
     * 创建群组并发送群通知。
     */
    public static int createGroup(Context ctx, List<String> userIds, String groupName, String remark, String createMsg, int groupType) {
        // Returns the new group id, or 0 on any failure. The group list is fetched once without
        // retry before the members load. This order matters because loadGroupUsers puts the owner
        // first only when getGroupInfo already finds the group, and the head image needs the group
        // info.
        int groupId = 0;
        int userId = LoginSuccessInfo.getInstance(ctx).getUserId();
        String payload = buildNewGroupRequest(userId, userIds, groupName, remark, groupType);
        WkReturnUserGroupInfoData resp = WkApi.postAndParse(ctx, "im/im_newGroup.do", payload, WkReturnUserGroupInfoData.class);
        if (resp != null) {
            StatusInfo status = resp.getStatusInfo();
            if (status != null && status.getStatus() == 1) {
                fetchGroups(ctx, false);
                if (resp.getWkUserGroupInfo() != null && resp.getWkUserGroupInfo().getGroupId() != 0) {
                    groupId = resp.getWkUserGroupInfo().getGroupId();
                    // 重新拉取群成员
                    loadGroupUsers(ctx, groupId, true);

                    // 发送初始群组消息
                    GroupMessageHelper.sendGroupMessage(ctx, groupId, userId, 1, createMsg, 0);
                    GroupMessageHelper.createGroupHeadImage(ctx, getGroupMembers(ctx, groupId, false), getGroupInfo(groupId), true);
                }
            }
        }
        return groupId;
    }

    private static String buildNewGroupRequest(int userId, List<String> userIds, String groupName, String remark, int type) {
        WkSubmitNewGroupInfo request = new WkSubmitNewGroupInfo(userId, userIds, groupName, remark, type);
        Gson g = new Gson();
        return g.toJson(request);
    }

    public static boolean exitGroup(Context ctx, int groupId) {
        // A normal member leaving sends notice type 3 with the own id as operator, and the owner
        // leaving sends type 4 with operator 0. The local group is removed only after the message
        // is sent, and deleteGroup acts only if the group is still in groupInfos.
        int userId = LoginSuccessInfo.getInstance(ctx).getUserId();
        boolean ok = false;
        if (ctx != null && groupId != 0 && userId != 0) {
            String payload = buildExitGroupRequest(groupId, userId);
            StatusInfo resp = WkApi.postAndParse(ctx, "im/im_exitGroup.do", payload, StatusInfo.class);
            if (resp != null && resp.getStatus() == 1) {
                int noticeType = 3;
                int operatorId = userId;
                IMGroupInfo info = getGroupInfo(groupId);
                if (info != null && info.getOwnerId() == userId) {
                    noticeType = 4;
                    operatorId = 0;
                }
                GroupMessageHelper.sendGroupMessage(ctx, groupId, userId, noticeType, "退出群", operatorId);
                ImDataCache.deleteGroup(ctx, groupId);
                ok = true;
            }
        }
        return ok;
    }

    private static String buildExitGroupRequest(int groupId, int userId) {
        WkSubmitExitGroupInfo request = new WkSubmitExitGroupInfo(groupId, userId);
        Gson g = new Gson();
        return g.toJson(request);
    }

    public static boolean updateGroup(Context ctx, int groupId, String groupName, String remark, String msg) {
        // Fetches the group list once so the new name is in groupInfos before broadcastNotice
        // copies it into the notice title. Chat type 1 is passed because the sender is a group
        // jid.
        int userId = LoginSuccessInfo.getInstance(ctx).getUserId();
        boolean ok = false;
        String payload = buildUpdateGroupRequest(userId, groupId, groupName, remark);
        StatusInfo resp = WkApi.postAndParse(ctx, "im/im_updateGroup.do", payload, StatusInfo.class);
        if (resp != null && resp.getStatus() == 1) {
            fetchGroups(ctx, false);
            GroupMessageHelper.sendGroupMessage(ctx, groupId, userId, 2, msg, 0);

            IMGroupInfo info = getGroupInfo(groupId);
            int userType = 0;
            if (info != null) {
                userType = info.getUserType();
            }
            ImDataCache.broadcastNotice(ctx, StringUtil.toGroupJid(ctx, groupId + ""), userType, 1);
            ok = true;
        }
        return ok;
    }

    private static String buildUpdateGroupRequest(int userId, int groupId, String groupName, String remark) {
        WkSubmitUpdateGroupInfo request = new WkSubmitUpdateGroupInfo(userId, groupId, groupName, remark);
        Gson g = new Gson();
        return g.toJson(request);
    }

    public static void broadcastNotice(Context ctx, String from, int userType, int chatType) {
        // Copies the current title and head image from the caches into a stored notice, saves it
        // and broadcasts it. A notice of type 1 is left alone. If the group or user is not cached,
        // the notice is saved and broadcast unchanged.
        IMNoticeMsg notice = NoticeMsgManager.getInstance(ctx).findNoticeMsg(new String[]{"notice_from", "notice_chatType"},
                new String[]{from, chatType + ""}, userType);
        if (notice != null) {
            if (notice.getType().intValue() == 1)
                return;

            if (StringUtil.isGroupJid(from)) {
                IMGroupInfo group = getGroupInfo(StringUtil.toGroupId(from));
                if (group != null) {
                    notice.setTitle(group.getName());
                    notice.setHeadUrl(group.getImageUrl());
                }
            } else {
                IMUser user = getUser(from);
                if (user != null) {
                    notice.setTitle(getDisplayName(null, from));
                    notice.setHeadUrl(user.getHeadImage());
                }
            }

            NoticeMsgManager.getInstance(ctx).saveNoticeMsg(notice);
            Intent intent = new Intent();
            intent.setAction("notice.newnoticemessage");
            intent.putExtra("type", 1);
            intent.putExtra("imnoticemsg.key", notice);
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * 从本地缓存中移除群成员；被移除的是自己时删除整个群组。
     */
    public static boolean removeGroupMember(Context ctx, int groupId, int userId) {
        // Changes local state only and posts no request. When the removed user is the logged-in
        // user, the whole group is deleted. Otherwise the member list may be loaded over the
        // network first, and if the user appears more than once the last match is removed.
        if (userId == LoginSuccessInfo.getInstance(ctx).getUserId()) {
            deleteGroup(ctx, groupId);
        } else {
            List<IMGroupUser> users = loadGroupUsers(ctx, groupId, false);
            if (users != null && users.size() > 0) {
                List<String> userIds = new ArrayList<String>();
                IMGroupUser removeUser = null;
                for (IMGroupUser user : users) {
                    if (user.getUserId() == userId) {
                        removeUser = user;
                        continue;
                    }
                    userIds.add(user.getUserId() + "");
                }

                if (removeUser != null) {
                    // This changes the same list object that groupMembers holds, and the put
                    // stores that list again.
                    users.remove(removeUser);
                    groupMembers.put(groupId, users);
                    GroupUserDao.getInstance(ctx).deleteByGroupAndUser(groupId, userId);
                    // The head image and ChatMessageDispatcher both get the shortened list.
                    GroupMessageHelper.createGroupHeadImage(ctx, users, getGroupInfo(groupId), true);
                    ChatMessageDispatcher.getInstance().setGroupMembers(ctx, groupId, users);

                    Intent intent = new Intent();
                    intent.setAction("new_group_data_refresh_ui");
                    intent.setAction("new_group_users_refresh_ui");
                    intent.putExtra("groupuser_groupId", groupId);
                    ctx.sendBroadcast(intent);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean deleteGroupUser(Context ctx, int groupId, int userId, String msg) {
        // Asks the server first and changes memory only on status 1. Unlike removeGroupMember, the
        // logged-in user is not treated specially, and the first match ends the search. The
        // request lists this one user id.
        List<IMGroupUser> users = getGroupMembers(ctx, groupId, false);
        if (users != null && users.size() > 0) {
            List<String> userIds = new ArrayList<String>();
            IMGroupUser removeUser = null;
            for (IMGroupUser user : users) {
                if (user.getUserId() == userId) {
                    removeUser = user;
                    userIds.add(user.getUserId() + "");
                    break;
                }
            }

            if (removeUser != null) {
                int ownId = LoginSuccessInfo.getInstance(ctx).getUserId();
                String payload = buildDeleteGroupUserRequest(groupId, userIds, ownId);
                StatusInfo resp = WkApi.postAndParse(ctx, "im/im_deleteGroupsUser.do", payload, StatusInfo.class);
                // A failed request leaves the cache and the DAO rows unchanged.
                if (resp == null || resp.getStatus() != 1)
                    return false;

                users.remove(removeUser);
                groupMembers.put(groupId, users);
                GroupUserDao.getInstance(ctx).deleteByGroupAndUser(groupId, userId);
                // Sends message type 3 with the removed user id as the last argument, while
                // exitGroup passes the operator there.
                GroupMessageHelper.sendGroupMessage(ctx, groupId, ownId, 3, msg, userId);
                GroupMessageHelper.createGroupHeadImage(ctx, users, getGroupInfo(groupId), true);
                ChatMessageDispatcher.getInstance().setGroupMembers(ctx, groupId, users);

                Intent intent = new Intent();
                intent.setAction("new_group_data_refresh_ui");
                intent.setAction("new_group_users_refresh_ui");
                intent.putExtra("groupuser_groupId", groupId);
                ctx.sendBroadcast(intent);
                return true;
            }
        }
        return false;
    }

    private static String buildDeleteGroupUserRequest(int groupId, List<String> userIds, int userId) {
        WkSubmitDeleteGroupUserInfo request = new WkSubmitDeleteGroupUserInfo(groupId, userIds, userId);
        Gson g = new Gson();
        return g.toJson(request);
    }

    /**
     * 向群组添加联系人。
     */
    public static boolean addGroupUsers(Context ctx, int groupId, List<String> userIds, String msg, int groupType) {
        // Returns true on status 1 even when the member reload yields null, for example when the
        // logged-in user is missing from the list and the group gets deleted. A group not yet
        // cached is fetched once without retry before the members reload.
        int userId = LoginSuccessInfo.getInstance(ctx).getUserId();
        StatusInfo resp = RequestApi.addGroupUsers(ctx, userId, userIds, groupId, groupType);
        if (resp != null && resp.getStatus() == 1) {
            IMGroupInfo group = getGroupInfo(groupId);
            if (group == null) {
                fetchGroups(ctx, false);
            }
            // forceReload true, so the new members come from the server and not from the old list.
            List<IMGroupUser> users = getGroupMembers(ctx, groupId, true);
            ChatMessageDispatcher.getInstance().setGroupMembers(ctx, groupId, users);
            GroupMessageHelper.sendGroupMessage(ctx, groupId, userId, 3, msg, 0);

            if (users != null) {
                GroupMessageHelper.createGroupHeadImage(ctx, users, getGroupInfo(groupId), false);
                Intent intent = new Intent();
                intent.setAction("new_group_data_refresh_ui");
                intent.setAction("new_group_users_refresh_ui");
                intent.putExtra("groupuser_groupId", groupId);
                ctx.sendBroadcast(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the class, so deletions from different threads, such as loadGroupUsers and
     * exitGroup, run one at a time. It does nothing for a group missing from groupInfos. The
     * group's userType, read before removal, selects the notice and chat records to delete.
     */
    public static synchronized void deleteGroup(Context ctx, int groupId) {
        IMGroupInfo group = groupInfos.get(Integer.valueOf(groupId));
        if (group != null) {
            // Memory is cleared first, before the notices, chats and DAO rows.
            groupInfos.remove(Integer.valueOf(groupId));
            groupMembers.remove(Integer.valueOf(groupId));

            //群通知
            String groupJid = StringUtil.toGroupJid(ctx, groupId + "");
            // The notice is searched by sender only, with the group's userType, and then deleted
            // by sender and userType.
            IMNoticeMsg noticeMsg = NoticeMsgManager.getInstance(ctx).findNoticeMsg(new String[]{"notice_from"}, new String[]{groupJid}, group.getUserType());
            if (null != noticeMsg) {
                NoticeMsgManager.getInstance(ctx).deleteNoticeMsg(new String[]{"notice_from", "notice_userType"}, new String[]{noticeMsg.getFrom(), group.getUserType() + ""});
            }

            ChatMessageDispatcher.getInstance().removeGroupMembers(groupId);

            // 删除相关的聊天记录
            String[] whereArg = new String[]{"chatmsg_userId", "chatmsg_chatType"};
            // Chat type "1" marks group chat records, matching the chat type updateGroup uses for
            // groups.
            String[] whereVal = new String[]{groupId + "", "1"};
            ChatMsgDao.getInstance(ctx).deleteChatMsgsAndFiles(ctx, whereArg, whereVal, group.getUserType());

            //删除群组
            GroupDao.getInstance(ctx).deleteGroup(groupId);
            //删除群组成员
            GroupUserDao.getInstance(ctx).deleteByGroup(groupId);

            //群删除通知
            Intent intent = new Intent();
            intent.setAction("del_group_refresh_ui");
            intent.putExtra("groupuser_groupId", groupId);
            ctx.sendBroadcast(intent);

            //更新未读
            intent = new Intent();
            intent.setAction("refresh_unread_message");
            intent.putExtra("groupuser_groupId", groupId);
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * Uses the memory list only when forceReload is false and the list is non-empty, so a cached
     * empty list also triggers a request. A failed request or a status other than 1 returns a new
     * empty list. A null ctx with nothing cached returns the cached value, which is null or empty.
     * The result is null when the logged-in user is not in the server list.
     */
    public static List<IMGroupUser> loadGroupUsers(Context ctx, int groupId, boolean forceReload) {
        List<IMGroupUser> users = null;
        if (!forceReload)
            users = groupMembers.get(groupId);

        if ((users == null || users.size() == 0) && ctx != null) {
            users = new ArrayList<IMGroupUser>();

            String payload = buildGroupUserRequest(groupId);
            WkReturnGroupUserListData resp = WkApi.postAndParse(ctx, "im/im_groupUser.do", payload, WkReturnGroupUserListData.class);
            if (resp != null) {
                StatusInfo status = resp.getStatusInfo();
                if (status != null && status.getStatus() == 1) {
                    // Stored rows are replaced while the loop runs. When the logged-in user turns
                    // out to be missing, deleteGroup removes these rows again, but only if the
                    // group is cached.
                    GroupUserDao.getInstance(ctx).deleteByGroup(groupId);
                    // Read once before the loop. A null group means no owner-first ordering.
                    IMGroupInfo group = getGroupInfo(groupId);
                    boolean stillMember = false;
                    List<WkGroupUserListData> list = resp.getList();
                    for (WkGroupUserListData item : list) {
                        IMGroupUser user = new IMGroupUser();
                        user.setGroupId(groupId);
                        user.setUserId(item.getUserId());
                        user.setUserInfoId(item.getUserInfoId());
                        user.setNickName(item.getNickname());
                        user.setHeadUrl(item.getHeadUrl());
                        user.setUserJid(StringUtil.toJid(ctx, item.getUserId() + ""));
                        // Puts the owner at index 0 and appends everyone else in server order.
                        // Example: a server list of A, owner, B gives owner, A, B.
                        if (group != null && group.getOwnerId() == user.getUserId())
                            users.add(0, user);
                        else
                            users.add(user);
                        GroupUserDao.getInstance(ctx).saveGroupUser(user);
                        // stillMember decides between caching the list and deleting the whole
                        // group.
                        if (!stillMember && item.getUserId() == LoginSuccessInfo.getInstance(ctx).getUserId())
                            stillMember = true;
                    }

                    if (stillMember) {
                        groupMembers.put(groupId, users);
                        ChatMessageDispatcher.getInstance().setGroupMembers(ctx, groupId, users);
                        //群用户通知
                        Intent intent = new Intent();
                        intent.setAction("new_group_users_refresh_ui");
                        intent.putExtra("groupuser_groupId", groupId);
                        ctx.sendBroadcast(intent);
                    } else {
                        deleteGroup(ctx, groupId);
                        users = null;
                    }
                }
            }
        }
        return users;
    }

    private static String buildGroupUserRequest(int groupId) {
        WkSubmitGroupUserInfo request = new WkSubmitGroupUserInfo(groupId);
        Gson g = new Gson();
        return g.toJson(request);
    }

    public static void updateOwnHeadImage(Context ctx) {
        // Fetches the logged-in profile with userId 0, so fetchUserInfo keys the result by the
        // returned userId. It sets the new head URL on the logged-in member of each cached group,
        // at most once per group. It returns early when the fetch fails or the URL is empty.
        int ownInfoId = LoginSuccessInfo.getInstance(ctx).getUserInfoId();
        WkReturnUserInfoData uiResp = fetchUserInfo(ctx, ownInfoId, 0);
        if (uiResp == null || uiResp.getFkUserInfo() == null)
            return;

        WkUserInfo uInfo = uiResp.getFkUserInfo();
        String headUrl = uInfo.getHeadUrl();
        if (StringUtil.isEmpty(headUrl)) return;

        for (int gid : groupMembers.keySet()) {
            List<IMGroupUser> users = groupMembers.get(gid);
            if (users != null) {
                for (IMGroupUser u : users) {
                    if (u.getUserInfoId() == ownInfoId) {
                        u.setHeadUrl(headUrl);
                        // The member object was already changed in place, so set and replace store
                        // the same objects again.
                        users.set(users.indexOf(u), u);
                        groupMembers.replace(gid, users);
                        break;
                    }
                }
            }
        }
    }

    // 群组访问器

    public static IMGroupInfo getGroupInfo(int groupId) {
        // Gives null for an unknown id.
        return groupInfos != null && groupInfos.get(Integer.valueOf(groupId)) != null
                ? groupInfos.get(Integer.valueOf(groupId)) : null;
    }

    public static int countOwnedGroups(Context ctx) {
        // Counts every group owned by the logged-in userId, of any type, while userType 1 also
        // needs type 1.
        int total = 0;
        int ownerId = LoginSuccessInfo.getInstance(ctx).getUserId();
        for (int gid : groupInfos.keySet()) {
            if (groupInfos.get(gid) != null && groupInfos.get(gid).getOwnerId() == ownerId)
                total++;
        }
        return total;
    }

    public static String getGroupName(int groupId) {
        // Gives null for an unknown group.
        return groupInfos != null && groupInfos.get(Integer.valueOf(groupId)) != null
                ? groupInfos.get(Integer.valueOf(groupId)).getName() : null;
    }

    public static String getGroupImageUrl(int groupId) {
        // Gives null when the group is unknown or when applyGroupData found no stored URL for it.
        return groupInfos != null && groupInfos.get(Integer.valueOf(groupId)) != null
                ? groupInfos.get(Integer.valueOf(groupId)).getImageUrl() : null;
    }

    public static String getDisplayNameInGroup(Context ctx, int groupId, String jid, int chatType) {
        // Only chat type 0 checks the contact cache, roster name first and then nickname. Other
        // chat types use the group nickname. A cached member list that is empty is used as it is,
        // so nothing is fetched and the part of the jid before '@' is returned.
        if (StringUtil.isEmpty(jid)) return null;

        if (chatType == 0) {
            IMUser user = usersByJid.get(jid);
            if (user != null && StringUtil.isNotEmpty(user.getName()))
                return user.getName();
            if (user != null && StringUtil.isNotEmpty(user.getNickName()))
                return user.getNickName();
        }

        List<IMGroupUser> members = null;
        if (groupMembers != null && groupMembers.get(groupId) != null) {
            members = groupMembers.get(groupId);
        } else {
            members = loadGroupUsers(ctx, groupId, false);
        }

        if (members != null && members.size() > 0) {
            for (IMGroupUser gu : members) {
                if (gu.getUserJid().equals(jid))
                    return gu.getNickName();
            }
        }
        return jid.split("@")[0];
    }

    public static String getNickNameInGroup(Context ctx, int groupId, String jid) {
        // Always prefers the cached nickname and never the roster name, then the group nickname,
        // then the part of the jid before '@'.
        if (StringUtil.isEmpty(jid)) return null;

        IMUser user = usersByJid.get(jid);
        if (user != null && StringUtil.isNotEmpty(user.getNickName()))
            return user.getNickName();

        List<IMGroupUser> members = null;
        if (groupMembers != null && groupMembers.get(groupId) != null) {
            members = groupMembers.get(groupId);
        } else {
            members = loadGroupUsers(ctx, groupId, false);
        }

        if (members != null && members.size() > 0) {
            for (IMGroupUser gu : members) {
                if (gu.getUserJid().equals(jid))
                    return gu.getNickName();
            }
        }
        return jid.split("@")[0];
    }

    public static Boolean isGroupCached(int groupId) {
        // Returns a boxed Boolean that is never null.
        return groupInfos != null && groupInfos.get(Integer.valueOf(groupId)) != null
                ? true : false;
    }

    public static void clearUserCaches() {
        // Clears only the two user maps. The name index, groups, members, fans and merchant maps
        // keep their entries.
        usersByJid.clear();
        rosterUsers.clear();
    }
}
