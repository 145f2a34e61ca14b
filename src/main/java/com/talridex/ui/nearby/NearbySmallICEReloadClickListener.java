/*
 * Reload button for the ICE map: clears every marker from the overlay, then fetches the nearby
 * list again on a new thread.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * 重新加载按钮点击监听器
 * 清除地图标记并重新请求附近列表
 */
class NearbySmallICEReloadClickListener implements View.OnClickListener {
    final NearbySmallICEFragment fragment;

    NearbySmallICEReloadClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 清除地图上的所有标记
        fragment.markerOverlay.removeAll();
        // 重新请求附近列表
        new Thread(fragment.fetchNearListTask).start();
    }
}
