/*
 * Wired to the pattern dialog's confirm button in initMap; a click only dismisses that dialog.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * ICE 入口筛选框确定按钮监听器
 * 点击后关闭筛选框
 */
class NearbySmallICEFilterCloseListener implements View.OnClickListener {

    final NearbySmallICEFragment fragment;

    NearbySmallICEFilterCloseListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.patternDialog.dismiss();
    }
}
