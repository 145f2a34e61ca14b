/*
 * Background job that reads stored other-messages of type 1 and turns those with contact type 1 or
 * 2 into new-friend rows. Rows go into the activity's pending list and are indexed by user id in
 * friendMap. Code 0 then tells the handler to show them.
 */
package com.talridex.ui.im;

import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.data.OtherMessageDao;
import com.talridex.entity.IMOtherMsg;
import com.talridex.entity.NewFriendsData;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class NewFriendLoader implements Runnable {
    final NewFriendActivity activity;

    NewFriendLoader(final NewFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Page 0 starts a fresh load, so the id map and the offset are reset.
        if (activity.page == 0) {
            activity.friendMap.clear();
            activity.offset = 0;
        }
        List<IMOtherMsg> messages = OtherMessageDao.getInstance(activity.context).findPage(
                new String[]{"other_type"}, new String[]{"1"}, activity.page * 30 + activity.offset,
                30);
        // Page is advanced before posting; NewFriendHandler relies on this to tell the first page
        // (page 1) from later ones.
        activity.page++;
        activity.pendingFriends = new ArrayList<NewFriendsData>();
        for (IMOtherMsg msg : messages) {
            if (msg.getContactType()==1 ||
                    msg.getContactType()==2) {
                NewFriendsData friend = new NewFriendsData();
                friend.setUserId(StringUtil.getIdFromJid(msg.getFrom()));
                friend.setUserInfoId(msg.getUserInfoId());
                friend.setName(msg.getTitle());
                friend.setMessage(msg.getContent());
                friend.setHeadUrl(msg.getHeadUrl());
                friend.setType(1);
                // The contact type is recomputed from the cache rather than copied from the
                // message.
                friend.setContactType(ImDataCache.checkContactType(activity.context, msg.getFrom()));
                activity.pendingFriends.add(friend);
                activity.friendMap.put(friend.getUserId(), friend);
            }
        }

        Message msg = new Message();
        msg.what = 0;
        activity.handler.sendMessage(msg);
    }
}
