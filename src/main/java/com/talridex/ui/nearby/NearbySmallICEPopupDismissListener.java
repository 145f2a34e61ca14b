/*
 * Runs when the cluster user-list popup closes: it starts a 200 ms fade-out of the fragment's
 * control layout and sets the layout to GONE at once.
 */
package com.talridex.ui.nearby;

import android.view.View;
import android.widget.PopupWindow;

import com.talridex.util.AnimationUtil;

/**
 * 用户列表弹窗关闭监听器
 * 弹窗关闭时执行动画并隐藏控制面板
 */
class NearbySmallICEPopupDismissListener implements PopupWindow.OnDismissListener {
    final NearbySmallICEMarkerOverlay overlay;

    NearbySmallICEPopupDismissListener(NearbySmallICEMarkerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onDismiss() {
        // 弹窗关闭时执行淡出动画并隐藏控制面板
        AnimationUtil.startAlphaAnimation(overlay.fragment.controlLayout, 1.0f, 0.0f, 200L);
        overlay.fragment.controlLayout.setVisibility(View.GONE);
    }
}
