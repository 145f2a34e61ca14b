package com.talridex.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.talridex.tool.GeoBounds;

public class MapUtils {		
	/**
	 * Math constants plus a mean Earth radius in metres.
	 */
	static double PI_VALUE = 3.14159265359;
	static double TWO_PI = 6.28318530712;
	static double DEG_TO_RAD = 0.01745329252;
	static double EARTH_RADIUS = 6370693.5;
	
	/**
	 * Margin is in screen pixels. The top edge goes up and the bottom edge down by margin; the left
	 * corner's x goes right and the right corner's x goes left, but the two longitudes are then
	 * passed swapped (GeoBounds takes the right one first), so the bounds grow on every side.
	 */
	public static GeoBounds expandBounds(MapView map, GeoBounds bounds, Integer margin) {
		// Clamped first so off-map latitudes do not reach the projection.
		bounds = clampToWorld(bounds);
		
		Projection projection = map.getProjection();
		
		Point topleft = new Point();
		Point bottomright =  new Point();				
		projection.toPixels(bounds.getTopLeft(), topleft);
		projection.toPixels(bounds.getBottomRight(), bottomright);									
			
		topleft.x = topleft.x + margin;
		topleft.y = topleft.y - margin;
		bottomright.x = bottomright.x - margin;
		bottomright.y = bottomright.y + margin;				
				
		GeoPoint geoTopleft = projection.fromPixels(topleft.x, topleft.y);
		GeoPoint geoBottomright = projection.fromPixels(bottomright.x, bottomright.y);																														
		return new GeoBounds(geoTopleft.getLatitudeE6(), geoTopleft.getLongitudeE6(), geoBottomright.getLatitudeE6(), geoBottomright.getLongitudeE6());
	}
	
	public static GeoBounds clampToWorld(GeoBounds bounds) {		
		// Coordinates are degrees times 1e6, so 74000000 is 74 degrees, a latitude limit for the
		// map.
		int topLat = clampValue(bounds.getTopLatitude(), -74000000, 74000000);
		// The bottom latitude comes from the bottom edge.
		int bottomLat = clampValue(bounds.getBottomRight().getLatitudeE6(), -74000000, 74000000);
		int leftLng = clampValue(bounds.getLeftLongitude(), -180000000, 180000000);
		int rightLng = clampValue(bounds.getRightLongitude(), -180000000, 180000000);
		// Constructor order: top latitude, right longitude, bottom latitude, left longitude.
		return new GeoBounds(topLat, rightLng, bottomLat, leftLng);
	}				
	
	/**
	 * With min greater than max the result is always max.
	 */
	public static int clampValue(int value, int min, int max) {		
		return Math.min(Math.max(value, min), max);
	}
	
	public static Bitmap viewToBitmap(View view) {
		// UNSPECIFIED lets the view measure to its natural size, with no limit from a parent.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// 测量使用
		view.measure(width, height);
		// 布局
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		// 调用这两个方法后，就可以使用getDrawingCache()获取当前视图的镜像了
		view.buildDrawingCache();

		// Returns the view's own cache bitmap, which can be null and which a later
		// destroyDrawingCache may recycle.
		return view.getDrawingCache();
	}
}
