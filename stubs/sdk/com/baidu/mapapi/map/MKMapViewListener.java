/* Stand-in for the Baidu map SDK's MKMapViewListener: map view events. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapMoveFinish();

	void onMapAnimationFinish();

	void onGetCurrentMap(Bitmap bitmap);

	void onMapLoadFinish();

	void onClickMapPoi(MapPoi poi);
}
