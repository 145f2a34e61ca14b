/*
 * Refreshes the ICE fragment's unread greeting count whenever a broadcast with action
 * GreetActivity.Receiver arrives; broadcasts with any other action are ignored.
 */
package com.talridex.ui.nearby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 打招呼消息广播接收器
 * 收到广播后更新计数
 */
class NearbySmallICEGreetReceiver extends BroadcastReceiver {
    final NearbySmallICEFragment fragment;

    NearbySmallICEGreetReceiver(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Testing from the constant side means a null action simply fails the check.
        if ("GreetActivity.Receiver".equals(intent.getAction())) {
            // 收到打招呼广播，刷新计数
            fragment.loadUnreadCount();
        }
    }
}
