/*
 * Clear-button handler for the reduced nearby screen. It dismisses the pattern dialog, then runs
 * clearNearbyLocation, which shows a progress dialog and deletes the location on a background
 * thread.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * ICE 入口按钮点击监听器
 * 关闭手势弹窗并清除附近位置
 */
class NearbySmallICEClearClickListener implements View.OnClickListener {
    /**
     * Closes the gesture dialog before clearing the nearby location.
     */
    final NearbySmallICEFragment fragment;

    NearbySmallICEClearClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it is gone before the location is cleared.
        fragment.patternDialog.dismiss();
        fragment.clearNearbyLocation();
    }
}
