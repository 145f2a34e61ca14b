/*
 * Switches the nearby feature on by setting WkApplication.isNearby to 1 and hiding the tip layout.
 * The first time, when mapView is still null, it builds the map. After that it shows the existing
 * map and calls locateMe again.
 */
package com.talridex.ui.nearby;

import android.view.View;

import com.talridex.activity.WkApplication;

/**
 * ICE 入口开启附近按钮点击监听器
 * 开启附近并显示地图
 */
class NearbySmallICEOpenClickListener implements View.OnClickListener {

    final NearbySmallICEFragment fragment;

    NearbySmallICEOpenClickListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WkApplication.isNearby = 1;
        fragment.tipLayout.setVisibility(View.GONE);
        if (fragment.mapView == null) {
            fragment.initMap();
        } else {
            fragment.mapView.setVisibility(View.VISIBLE);
            fragment.locateMe();
        }
    }
}
