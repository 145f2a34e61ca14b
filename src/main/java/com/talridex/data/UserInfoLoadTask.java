/*
 * A Runnable that fetches user info through ImDataCache on whatever thread runs it, with the
 * context and text fixed when it is built.
 */
package com.talridex.data;

import android.content.Context;

import com.talridex.util.StringUtil;

/**
 * Loads group members for a group id held as text.
 */
class UserInfoLoadTask implements Runnable {
    private final Context context;
    /**
     * Converted by StringUtil.toInt only when run() executes, not at construction.
     */
    private final String text;

    UserInfoLoadTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        // The text is turned into an int id before the call; the first argument is always 0 here.
        ImDataCache.fetchUserInfo(context, 0,
                StringUtil.toInt(text));
    }
}
