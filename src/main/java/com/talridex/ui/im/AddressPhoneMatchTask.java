/*
 * Runs on its own thread when a roster change has a stored type-1 other message from that user. It
 * fetches the sender's profile to learn the phone number. Only if that phone is already in
 * AddressActivity's friendMap does it build a new entry from the message's title, avatar and info
 * id plus the current subscription type. The entry is stored under the phone and posted as code 3,
 * so the handler replaces that row.
 */
package com.talridex.ui.im;

import android.content.Context;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.NewFriendsData;
import com.talridex.entity.WkReturnUserInfoData;
import com.talridex.util.StringUtil;

class AddressPhoneMatchTask implements Runnable {


    private final Context context;
    final AddressRosterReceiver receiver;
    private final IMOtherMsg otherMsg;

        AddressPhoneMatchTask(AddressRosterReceiver receiver, Context context, IMOtherMsg otherMsg) {
            this.receiver = receiver;
            this.context = context;
            this.otherMsg = otherMsg;
        }

        @Override
        public void run() {
            // The user id is taken from the message sender's JID. A null profile or a missing
            // phone-bearing record ends the task without posting anything.
            WkReturnUserInfoData uf = ImDataCache.fetchUserInfo(context, 0, StringUtil.getUserIdFromJid(otherMsg.getFrom()));//好友数据
            if (uf != null && uf.getFkUserInfo() != null &&
                    receiver.activity.friendMap.get(uf.getFkUserInfo().getPhone()) != null) {
                NewFriendsData f = new NewFriendsData();
                f.setUserId(StringUtil.getUserIdFromJid(otherMsg.getFrom()));
                f.setUserInfoId(otherMsg.getUserInfoId());
                f.setName(otherMsg.getTitle());
                f.setHeadUrl(otherMsg.getHeadUrl());
                f.setType(1);
                f.setPhone(uf.getFkUserInfo().getPhone());
                // The subscription type is read now, after the roster change, so the row shows the
                // current relation.
                int type = ImDataCache.getSubscriptionType(otherMsg.getFrom());
                f.setContactType(type);
                if (receiver.activity.friendMap.get(f.getPhone()) != null) {
                    receiver.activity.friendMap.remove(f.getUserId());
                }
                // put replaces whatever entry was stored under the same phone.
                receiver.activity.friendMap.put(f.getPhone(), f);
                Message msg = new Message();
                msg.what = 3;
                msg.obj = f;
                receiver.activity.handler.sendMessage(msg);
            }
        }
    }
