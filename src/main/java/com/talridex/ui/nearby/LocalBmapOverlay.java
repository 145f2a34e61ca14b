/*
 * Item overlay for LocalBmapActivity's map, built from one default marker drawable and the map
 * view it draws on.
 */
package com.talridex.ui.nearby;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * LocalBmapActivity 的地图覆盖物
 */
class LocalBmapOverlay extends ItemizedOverlay<OverlayItem> {
    final LocalBmapActivity activity;
    MapView mapView;

    public LocalBmapOverlay(LocalBmapActivity activity, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        this.activity = activity;
        this.mapView = mapView;
    }

    /**
     * A tap on the map adds no behaviour here; the base ItemizedOverlay handling alone decides the
     * result.
     */
    @Override
    public boolean onTap(GeoPoint point, MapView view) {
        return super.onTap(point, view);
    }
}
