/* Stand-in for the Baidu map SDK's MapController: sets the zoom and centre of its MapView. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public float setZoom(float level) {
		mapView.zoom = Math.max(3f, Math.min(19f, level));
		mapView.refresh();
		return mapView.zoom;
	}

	/** Clicks are not dispatched by the stand-in map; the flag is only kept. */
	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	/**
	 * The centre jumps at once and onMapAnimationFinish runs before animateTo returns, unlike the
	 * SDK, which animates first.
	 */
	public void animateTo(GeoPoint point) {
		if (point != null) {
			mapView.center = point;
			mapView.refresh();
			if (mapView.viewListener != null) {
				mapView.viewListener.onMapAnimationFinish();
			}
		}
	}
}
