/*
 * Turns worker results into fragment UI updates on the handler's thread, keyed by msg.what. Every
 * message first dismisses the fragment's progress dialog when one exists, so any result ends a
 * pending wait, including codes no case handles.
 */
package com.talridex.ui.nearby;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talridex.activity.WkApplication;
import com.talridex.util.MainTabController;

/**
 * ICE 入口消息处理器
 * 0 刷新标记，1 位置已删除，2 打招呼数量
 */
class NearbySmallICEHandler extends Handler {

    final NearbySmallICEFragment fragment;

    NearbySmallICEHandler(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                fragment.refreshMarkers();
                break;
            case 1:
                // 只有删除成功才关闭附近
                if (msg.obj instanceof Integer && (Integer) msg.obj == 1) {
                    // Setting isNearby to 0 and selecting tab 0 moves the user off the nearby tab.
                    // Any other obj, including null or a non-Integer, leaves both untouched.
                    WkApplication.isNearby = 0;
                    MainTabController.getInstance().selectTab(0);
                }
                break;
            case 2:
                // arg1 carries the unread greeting count. For example, 3 shows the tip with a
                // count of 3, while 0 or any negative value hides it.
                if (msg.arg1 > 0) {
                    fragment.tipText.setVisibility(View.VISIBLE);
                    fragment.tipText.setText("附近有" + msg.arg1 + "个人向你打招呼");
                    fragment.tipText.setOnClickListener(new NearbySmallICEGreetOpenClickListener(fragment));
                } else {
                    fragment.tipText.setVisibility(View.GONE);
                }
                break;
        }
    }
}
