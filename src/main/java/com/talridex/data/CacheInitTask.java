package com.talridex.data;

import android.content.Context;

/**
 * Fetches friends and refreshes groups before trimming subscriptions, in that order.
 */
class CacheInitTask implements Runnable {
    private final Context context;

    CacheInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ImDataCache.fetchFriends(context);
        ImDataCache.refreshGroups(context);
        ImDataCache.trimSubscriptions();
    }
}
