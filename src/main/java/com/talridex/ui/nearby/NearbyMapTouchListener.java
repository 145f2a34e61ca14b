/*
 * Watches finger lifts on the nearby map. When the zoom is 10 or more, it compares the map centre
 * with the fragment's stored position; a move beyond 1000 in StringUtil.getDistance's units stores
 * the new centre and starts fragment.mapRunnable on a new thread. The other lines in the handler
 * only print the zoom, centre pixel and centre coordinates to standard output.
 */
package com.talridex.ui.nearby;

import android.view.MotionEvent;
import android.view.View;

import com.talridex.util.StringUtil;

/**
 * 地图触摸监听器
 * 检测地图移动事件，当移动距离超过1000时重新请求附近列表
 */
class NearbyMapTouchListener implements View.OnTouchListener {
    final NearbyFragment fragment;

    NearbyMapTouchListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                System.out.println("地图：MotionEvent.ACTION_UP");
                System.out.println("地图：级别" + fragment.mapView.getZoomLevel());

                String info;
                info = "Zoom=" + fragment.mapView.getZoomLevel() + ";x="
                        + fragment.mapView.getCenterPixel().x + ";y="
                        + fragment.mapView.getCenterPixel().y + ";=LatitudeE6"
                        + fragment.mapView.getMapCenter().getLatitudeE6()
                        + ";LongitudeE6="
                        + fragment.mapView.getMapCenter().getLongitudeE6();
                System.out.println("地图：信息" + info);

                System.out.println("====" + fragment.mapView.getZoomLevel());
                System.out.println("x====" + fragment.mapView.getCenterPixel().x + "y====" + fragment.mapView.getCenterPixel().y);
                System.out.println("" + fragment.mapView.getMapCenter().getLatitudeE6() + "---------" + fragment.mapView.getMapCenter().getLongitudeE6());

                // Below zoom 10 a pan never triggers a reload, so wide views keep their current
                // list.
                if (fragment.mapView.getZoomLevel() >= 10) {
                    // 计算地图中心点的地理坐标
                    double newLatitude = fragment.mapView.getMapCenter().getLatitudeE6() / 1e6;
                    double newLongitude = fragment.mapView.getMapCenter().getLongitudeE6() / 1e6;

                    System.out.println("地图：旧坐标-" + fragment.longitude + "," + fragment.latitude
                            + "  新坐标-" + newLatitude + "," + newLongitude);

                    // 计算移动距离
                    double distance = StringUtil.getDistance(newLongitude, newLatitude,
                            fragment.latitude, fragment.longitude);

                    // 移动距离大于1000时重新请求附近列表
                    if (distance > 1000) {
                        // fragment.longitude receives the centre latitude and fragment.latitude
                        // the longitude, the same pairing the distance call above reads back, so
                        // both sides must change together.
                        fragment.longitude = newLatitude;
                        fragment.latitude = newLongitude;
                        new Thread(fragment.mapRunnable).start();
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the map view still handles the drag and
        // zoom itself.
        return false;
    }
}
