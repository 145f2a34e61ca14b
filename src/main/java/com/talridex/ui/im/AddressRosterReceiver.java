/*
 * Keeps AddressActivity's phone-contact rows in step with roster broadcasts. For added, updated or
 * subscribe events it prefers a stored type-1 other message from that user, handing it to
 * AddressPhoneMatchTask on a new thread to resolve the phone. Without such a message it uses the
 * phone carried on the broadcast user. Deletions use the broadcast user directly. Only phones
 * already in friendMap are touched: the entry is rebuilt with the current subscription type,
 * stored in friendMap and posted to the handler as code 3.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.IMUser;
import com.talridex.entity.NewFriendsData;
import com.talridex.util.StringUtil;

import java.io.Serializable;

class AddressRosterReceiver extends BroadcastReceiver {

    final AddressActivity activity;

    AddressRosterReceiver(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        IMUser user;
        Serializable s = intent.getSerializableExtra("intent_user");
        if (null != s) {
            user = (IMUser) s;
        } else {
            user = null;
        }
        // Broadcasts without a user are ignored here, except logout, which always finishes the
        // activity.
        if ("connection.logout".equals(action)) {
            activity.finish();
        } else if (user != null) {
            if ("roster.added".equals(action) || "roster.updated".equals(action) || "roster.subscribe".equals(action)) {//添加好友
                // The lookup matches other_from against the user's JID and other_type against "1",
                // and only the first row found is used.
                IMOtherMsg otherMsg = OtherMessageDao.getInstance(context).findFirst(new String[]{"other_from",
                        "other_type"}, new String[]{user.getJid(), "1"});
                if (null != otherMsg) {
                    // Resolving the phone needs a profile fetch, so it runs on its own thread and
                    // reports back through the activity's handler.
                    Thread th = new Thread(new AddressPhoneMatchTask(this, context, otherMsg));
                    th.start();
                } else {
                    // Rows exist only for phones from pages already loaded, so contacts on later
                    // pages and users without a phone are left alone.
                    if (!StringUtil.isEmpty(user.getPhone()) &&
                            activity.friendMap.get(user.getPhone()) != null) {
                        NewFriendsData f = new NewFriendsData();
                        f.setUserId(StringUtil.getUserIdFromJid(user.getJid()));
                        f.setUserInfoId(user.getUserInfoId());
                        f.setName(user.getNickName());
                        f.setHeadUrl(user.getHeadImage());
                        f.setType(1);
                        f.setPhone(user.getPhone());
                        // The subscription type read after the change decides what the row shows.
                        int type = ImDataCache.getSubscriptionType(user.getJid());
                        f.setContactType(type);
                        if (activity.friendMap.get(f.getPhone()) != null) {
                            activity.friendMap.remove(f.getPhone());
                        }
                        activity.friendMap.put(f.getPhone(), f);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = f;
                        activity.handler.sendMessage(msg);
                    }
                }
            } else if ("roster.deleted".equals(action)) {//删除好友
                // A deleted user's row is kept but rebuilt, so it shows the subscription type that
                // holds after the deletion.
                if (!StringUtil.isEmpty(user.getPhone()) &&
                        activity.friendMap.get(user.getPhone()) != null) {
                    NewFriendsData f = new NewFriendsData();
                    f.setUserId(StringUtil.getUserIdFromJid(user.getJid()));
                    f.setUserInfoId(user.getUserInfoId());
                    f.setName(user.getNickName());
                    f.setHeadUrl(user.getHeadImage());
                    f.setType(1);
                    f.setPhone(user.getPhone());
                    int type = ImDataCache.getSubscriptionType(user.getJid());
                    f.setContactType(type);
                    if (activity.friendMap.get(f.getPhone()) != null) {
                        activity.friendMap.remove(f.getPhone());
                    }
                    activity.friendMap.put(f.getPhone(), f);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = f;
                    activity.handler.sendMessage(msg);
                }
            } else if ("connection.logout".equals(action)) {
                activity.finish();
            }
        }
    }
}
