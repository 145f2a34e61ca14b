/*
 * Opens the reduced screen's filter dialog. showFilterPopup does nothing until initMap has created
 * that dialog, so clicks before the map opens are ignored.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * ICE 页面按钮点击监听器
 * 点击后弹出筛选框
 */
class NearbySmallICEFilterClickListener implements View.OnClickListener {
    /**
     * The fragment is kept so the click can open its filter popup.
     */
    final NearbySmallICEFragment fragment;

    NearbySmallICEFilterClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each click asks the fragment to show the filter popup again.
     */
    @Override
    public void onClick(View v) {
        fragment.showFilterPopup();
    }
}
