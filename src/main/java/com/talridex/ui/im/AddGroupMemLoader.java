/*
 * Loads the subscribed users into activity.friends on a background thread and then posts message
 * 0, so the handler refills the adapter on the main thread. When the cache returns null, an empty
 * concurrent map is used instead, so buildContents and later receiver puts still have a map.
 */
package com.talridex.ui.im;

import com.talridex.data.ImDataCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载联系人
 */
class AddGroupMemLoader implements Runnable {

    final AddGroupMemActivity activity;

    AddGroupMemLoader(AddGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.friends = ImDataCache.getSubscribedUsers();
        if (null == activity.friends) {
            activity.friends = new ConcurrentHashMap<>();
        }
        activity.buildContents();
        activity.handler.sendEmptyMessage(0);
    }
}
