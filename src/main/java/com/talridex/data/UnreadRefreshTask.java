/*
 * Runs ImDataCache.loadLocalCaches and then broadcasts refresh_unread_message, so receivers act
 * after the caches are reloaded.
 */
package com.talridex.data;

import android.content.Context;
import android.content.Intent;

import com.talridex.entity.LoginSuccessInfo;
import com.talridex.util.StringUtil;

/**
 * Refreshes unread state when the user is logged in and has IM credentials.
 */
class UnreadRefreshTask implements Runnable {
    private final Context context;

    UnreadRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // All four must hold: non-zero user id and user info id, and non-blank XMPP username and
        // password; if any fails, neither the cache load nor the broadcast happens.
        if ((LoginSuccessInfo.getInstance(context).getUserId() != 0) && (LoginSuccessInfo.getInstance(context).getUserInfoId() != 0) && (!StringUtil.isBlank(LoginSuccessInfo.getInstance(context).getXmpp_username())) && (!StringUtil.isBlank(LoginSuccessInfo.getInstance(context).getXmpp_pwd()))) {
            ImDataCache.loadLocalCaches(context);
            Intent intent = new Intent();
            intent.setAction("refresh_unread_message");
            context.sendBroadcast(intent);
        }
    }
}
