/*
 * Handles each Baidu location fix for the ICE map. It puts the fix into the location overlay with
 * a fixed direction, centres the map on it and stores it as the fragment's position. When that
 * position is new, it starts fetchNearListTask on a new thread; null fixes are dropped.
 */
package com.talridex.ui.nearby;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * ICE 入口定位监听器
 * 百度 SDK 定位完成回调，设置定位数据并居中显示
 */
public class NearbySmallICELocationListener implements BDLocationListener {
    final NearbySmallICEFragment fragment;

    public NearbySmallICELocationListener(NearbySmallICEFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivePoi(BDLocation location) {
        // POI 定位监听回调（本实现暂不使用）
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // 验证坐标有效性，处理科学计数法坐标
            if (String.valueOf(latitude).contains("e")
                    || String.valueOf(latitude).contains("E")
                    || String.valueOf(longitude).contains("e")
                    || String.valueOf(longitude).contains("E")) {
                // 使用默认坐标
                latitude = 39.999111;
                longitude = 168.999011;
            }

            // 创建定位数据并设置到定位覆盖物
            LocationData locData = new LocationData();
            locData.latitude = latitude;
            locData.longitude = longitude;
            locData.direction = 2.0f;
            fragment.locationOverlay.setData(locData);

            // 刷新地图并居中到定位点
            fragment.mapView.refresh();
            // Degrees become integer E6 units, truncated: 39.9991119 gives 39999111.
            fragment.myPoint = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
            fragment.mapView.getController().animateTo(fragment.myPoint);

            // 触发请求附近列表
            if (fragment.longitude == 0) {
                // Latitude goes into the longitude fields and longitude into the latitude ones,
                // the pairing NearbySmallICEMapTouchListener also uses, so both must change
                // together.
                fragment.longitude = locData.latitude;
                fragment.latitude = locData.longitude;
                fragment.lastLongitude = locData.latitude;
                fragment.lastLatitude = locData.longitude;
                new Thread(fragment.fetchNearListTask).start();
            } else if (fragment.longitude != locData.latitude || fragment.latitude != locData.longitude) {
                fragment.longitude = locData.latitude;
                fragment.latitude = locData.longitude;
                fragment.lastLongitude = locData.latitude;
                fragment.lastLatitude = locData.longitude;
                new Thread(fragment.fetchNearListTask).start();
                System.out.println("经纬度：" + fragment.longitude + "  " + fragment.latitude);
            }
        }
    }
}
