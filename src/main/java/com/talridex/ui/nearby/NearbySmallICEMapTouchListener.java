/*
 * Reloads the ICE map's nearby list after a finger lift when the zoom is 10 or more and the map
 * centre lies more than 1000, in StringUtil.getDistance's units, from the last stored position.
 */
package com.talridex.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.util.StringUtil;

/**
 * ICE 入口地图触摸监听器
 * 检测地图移动事件，当移动距离超过1000时重新请求附近列表
 */
class NearbySmallICEMapTouchListener implements View.OnTouchListener {
    final NearbySmallICEFragment fragment;

    NearbySmallICEMapTouchListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (fragment.mapView.getZoomLevel() >= 10) {
                    // 计算地图中心点的地理坐标
                    double newLatitude = fragment.mapView.getMapCenter().getLatitudeE6() / 1e6;
                    double newLongitude = fragment.mapView.getMapCenter().getLongitudeE6() / 1e6;

                    System.out.println("地图：旧坐标-" + fragment.lastLongitude + "," + fragment.lastLatitude
                            + "  新坐标-" + newLatitude + "," + newLongitude);

                    // 计算移动距离
                    double distance = StringUtil.getDistance(newLongitude, newLatitude,
                            fragment.lastLatitude, fragment.lastLongitude);

                    // 移动距离大于1000时重新请求附近列表
                    if (distance > 1000) {
                        // Only the last position is updated here; the current longitude and
                        // latitude fields keep what the location listener set.
                        fragment.lastLongitude = newLatitude;
                        fragment.lastLatitude = newLongitude;
                        new Thread(fragment.fetchNearListTask).start();
                    }
                }
                break;
        }
        // Returning false lets the map still pan and zoom from the same touch.
        return false;
    }
}
