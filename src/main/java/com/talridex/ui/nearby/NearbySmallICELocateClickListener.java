/*
 * Button listener that calls the fragment's locateMe on every tap and keeps no state of its own,
 * so repeated taps each call it again.
 */
package com.talridex.ui.nearby;

import android.view.View;

/**
 * ICE 入口按钮点击监听器
 * 点击后定位用户位置
 */
class NearbySmallICELocateClickListener implements View.OnClickListener {
    /**
     * A retry click only starts locating again; the list is refetched later by the location
     * callback.
     */
    final NearbySmallICEFragment fragment;

    NearbySmallICELocateClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.locateMe();
    }
}
