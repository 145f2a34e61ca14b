/*
 * Opens the friend-info screen for a cluster's first member when that cluster's greeting panel is
 * clicked.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.util.xmpp.ScreenManager;

/**
 * 聚合标记弹出视图的点击监听器
 * 对群组中的第一个用户发起会话
 */
class NearbySmallICEGreetClickListener implements View.OnClickListener {
    final NearbySmallICEMarkerOverlay overlay;
    private final int position;

    NearbySmallICEGreetClickListener(NearbySmallICEMarkerOverlay overlay, int position) {
        this.overlay = overlay;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 对群组中的第一个用户发起会话
        ScreenManager.getInstance().startNewFriendInfoActivity(
                overlay.fragment.context,
                overlay.fragment.clusterHelper.clusterLists.get(position).get(0)
                        .getUserInfoId(), 0, "", 1);
    }
}
