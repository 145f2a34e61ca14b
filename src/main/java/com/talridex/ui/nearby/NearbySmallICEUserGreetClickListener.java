/*
 * Opens the friend-info screen for the user behind a single, unclustered marker when that marker's
 * panel is clicked.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.entity.WkReturnNearListData.WkNearListData;
import com.talridex.util.xmpp.ScreenManager;

/**
 * 单个用户标记弹出视图的点击监听器
 * 对标记对应的用户发起会话
 */
class NearbySmallICEUserGreetClickListener implements View.OnClickListener {
    final NearbySmallICEMarkerOverlay overlay;
    private final int position;

    NearbySmallICEUserGreetClickListener(NearbySmallICEMarkerOverlay overlay, int position) {
        this.overlay = overlay;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 对标记对应的用户发起会话
        ScreenManager.getInstance().startNewFriendInfoActivity(
                overlay.fragment.context,
                overlay.fragment.visibleUsers.get(position).getUserInfoId(), 0,
                "", 1);
    }
}
