/*
 * Listens for roster and logout broadcasts on behalf of AddFriendActivity. A roster change that
 * carries a user has its contact status looked up. That status and the user's JID go to the
 * activity's handler as message 1, so the UI update runs on the handler's thread. A logout
 * broadcast closes the activity.
 */
package com.talridex.ui.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.talridex.data.ImDataCache;
import com.talridex.entity.IMUser;

import java.io.Serializable;

/**
 * 好友信息更新监听器
 */
class AddFriendReceiver extends BroadcastReceiver {

    final AddFriendActivity activity;

    AddFriendReceiver(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("roster.added".equals(action) || "roster.deleted".equals(action) ||
                "roster.updated".equals(action) || "roster.subscribe".equals(action)) {
            Serializable s = intent.getSerializableExtra("intent_user");
            // The user extra is optional, and a roster broadcast without it sends nothing.
            if (null != s) {
                IMUser user = (IMUser) s;
                // The contact status goes into arg1 and the JID into obj, which is the pair that
                // handler message 1 receives.
                int status = ImDataCache.checkContactType(context, user.getJid());
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = status;
                msg.obj = user.getJid();
                activity.handler.sendMessage(msg);
            }
        } else if ("connection.logout".equals(action)) {
            activity.finish();
        }
    }
}
