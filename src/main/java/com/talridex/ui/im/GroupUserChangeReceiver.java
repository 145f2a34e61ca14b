/*
 * Keeps AddGroupMemActivity in step with broadcasts. Added or updated users with a nonzero
 * subscription type are put into friends, and deleted users are removed from friends and the
 * adapter. Each such change rebuilds contents and posts message 0. A group-removal broadcast for
 * this group shows a toast and closes the activity on the UI thread. A member-change broadcast for
 * this group reloads the membership on a new thread. new_data_refresh_ui restarts loading, and
 * logout closes the activity.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talridex.entity.IMUser;
import com.talridex.util.StringUtil;

import java.io.Serializable;

/**
 * 成员变更receiver
 */
class GroupUserChangeReceiver extends BroadcastReceiver {

    final AddGroupMemActivity activity;

    GroupUserChangeReceiver(AddGroupMemActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This branch does not return, but new_data_refresh_ui matches none of the actions below,
        // so nothing more happens.
        if (action.equals("new_data_refresh_ui")) {
            activity.startLoading();
        }
        IMUser user;
        Serializable s = intent.getSerializableExtra("intent_user");
        if (null != s) {
            user = (IMUser) s;
        } else {
            user = null;
        }
        if ("roster.added".equals(action)) {
            // Users with subscription type 0 are not added. An update to type 0 leaves any
            // existing entry as it was.
            if (null != user && user.getSubscriptionType() != 0) {
                activity.friends.put(user.getJid(), user);
                activity.buildContents();
                activity.handler.sendEmptyMessage(0);
            }
        } else if ("roster.deleted".equals(action)) {
            // Only users already in friends are removed, and the adapter drops them by the user id
            // taken from the JID.
            if (null != user && activity.friends.get(user.getJid()) != null) {
                activity.friends.remove(user.getJid());
                activity.adapter.removeUser(StringUtil.getUserIdFromJid(user.getJid()));
                activity.buildContents();
                activity.handler.sendEmptyMessage(0);
            }
        } else if ("roster.updated".equals(action)) {
            if (null != user && user.getSubscriptionType() != 0) {
                activity.friends.put(user.getJid(), user);
                activity.buildContents();
                activity.handler.sendEmptyMessage(0);
            }
        } else if ("del_group_refresh_ui".equals(action)) {
            final int groupId = intent.getIntExtra("groupuser_groupId", 0);
            // A missing extra reads as 0 and is ignored, as are broadcasts for other groups.
            if (groupId != 0 && groupId == activity.groupId) {

                // The toast and finish are handed to the UI thread through LeaveGroupRunnable.
                activity.runOnUiThread(new LeaveGroupRunnable(this, context));
            }
        } else if ("new_group_users_refresh_ui".equals(action)) {
            final int groupId = intent.getIntExtra("groupuser_groupId", 0);
            if (groupId != 0 && groupId == activity.groupId) {
                // The group members are reloaded off the receiver's thread, and the result comes
                // back through handler message 1.
                Thread th = new Thread(new GroupUserReloadTask(this, context));
                th.start();
            }
        } else if (intent.getAction().equals("connection.logout")) {
            activity.finish();
        }
    }
}
