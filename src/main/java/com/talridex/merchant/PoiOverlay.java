/*
 * A Baidu map ItemizedOverlay that draws its items with one marker drawable and keeps the activity
 * and map view next to the base class.
 */
package com.talridex.merchant;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

/**
 * MerchantMapActivity 的地图覆盖物 (the picked place); taps are handled by the base class, as in
 * ui/nearby/LocalBmapOverlay.
 */
class PoiOverlay extends ItemizedOverlay<OverlayItem> {
	final Activity activity;
	final MapView mapView;

	PoiOverlay(Activity activity, Drawable marker, MapView mapView) {
		// super must come first; it hands the marker drawable and the map view to the base
		// overlay.
		super(marker, mapView);
		this.activity = activity;
		this.mapView = mapView;
	}
}
