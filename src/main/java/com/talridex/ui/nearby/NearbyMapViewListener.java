/*
 * Switches the nearby map between single markers and clusters whenever a pan or an animation ends.
 * At or above fragment.zoomThreshold each visible item is drawn on its own and displayType becomes
 * 0; below it the visible items are grouped by clusterHelper and displayType becomes 1. Both
 * callbacks run identical steps, so a change to one belongs in the other; the remaining three
 * callbacks are empty.
 */
package com.talridex.ui.nearby;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;

/**
 * 地图视图监听器
 * 监听地图移动事件，根据缩放级别切换单点/群集模式
 */
class NearbyMapViewListener implements MKMapViewListener {
    final NearbyFragment fragment;

    NearbyMapViewListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapMoveFinish() {
        String info = "Zoom=" + fragment.mapView.getZoomLevel() + ";x="
                + fragment.mapView.getCenterPixel().x + ";y="
                + fragment.mapView.getCenterPixel().y + ";=LatitudeE6"
                + fragment.mapView.getMapCenter().getLatitudeE6()
                + ";LongitudeE6="
                + fragment.mapView.getMapCenter().getLongitudeE6();
        System.out.println("地图：信息" + info);

        // 根据缩放级别切换单点/群集模式
        if (fragment.mapView.getZoomLevel() >= fragment.zoomThreshold) {
            // 单点模式
            fragment.overlay.removeAll();
            // Only items that filterVisibleItems keeps are drawn, so the marker set is recomputed
            // from overlayItems on every move.
            ArrayList<OverlayItem> visibleItems = fragment.filterVisibleItems(fragment.overlayItems);
            fragment.refreshOverlays(visibleItems);
            fragment.displayType = 0;
        } else {
            // 群集模式
            fragment.displayType = 1;
            // Clusters are built before the old markers are removed, so the overlay is cleared
            // only once the new items exist; clusterHelper also receives fragment.visibleList.
            ArrayList<OverlayItem> items = fragment.clusterHelper.buildClusters(fragment.filterVisibleItems(fragment.overlayItems), fragment.visibleList);
            fragment.overlay.removeAll();
            fragment.refreshOverlays(items);
        }
    }

    @Override
    public void onMapAnimationFinish() {
        String info = "Zoom=" + fragment.mapView.getZoomLevel() + ";x="
                + fragment.mapView.getCenterPixel().x + ";y="
                + fragment.mapView.getCenterPixel().y + ";=LatitudeE6"
                + fragment.mapView.getMapCenter().getLatitudeE6()
                + ";LongitudeE6="
                + fragment.mapView.getMapCenter().getLongitudeE6();
        System.out.println("地图：信息" + info);

        // 根据缩放级别切换单点/群集模式
        if (fragment.mapView.getZoomLevel() >= fragment.zoomThreshold) {
            // 单点模式
            fragment.overlay.removeAll();
            ArrayList<OverlayItem> visibleItems = fragment.filterVisibleItems(fragment.overlayItems);
            fragment.refreshOverlays(visibleItems);
            fragment.displayType = 0;
        } else {
            // 群集模式
            fragment.displayType = 1;
            ArrayList<OverlayItem> items = fragment.clusterHelper.buildClusters(fragment.filterVisibleItems(fragment.overlayItems), fragment.visibleList);
            fragment.overlay.removeAll();
            fragment.refreshOverlays(items);
        }
    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {
        // 获取当前地图截图回调
    }

    @Override
    public void onMapLoadFinish() {
        // 地图加载完成回调
    }

    @Override
    public void onClickMapPoi(MapPoi poi) {
        // 点击地图 POI 回调
    }
}
