/*
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout that draws no map. It keeps its
 * overlays (getOverlays()), a centre and a zoom level, and maps points to pixels with the Web
 * Mercator projection (256 x 2^zoom pixels around the world); the item overlays' markers are
 * drawn at their points. Children added with MapView.LayoutParams are placed at their point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	float zoom = 12f;
	GeoPoint center = new GeoPoint(0, 0);
	boolean clickEnabled = true;
	boolean traffic;
	MKMapViewListener viewListener;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint point, Point out) {
			if (out == null) {
				out = new Point();
			}
			double size = worldSize();
			out.x = (int) Math.round((worldX(point) - worldX(center)) * size + getWidth() / 2.0);
			out.y = (int) Math.round((worldY(point) - worldY(center)) * size + getHeight() / 2.0);
			return out;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double size = worldSize();
			double wx = worldX(center) + (x - getWidth() / 2.0) / size;
			double wy = worldY(center) + (y - getHeight() / 2.0) / size;
			double lng = wx * 360.0 - 180.0;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
			return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lng * 1e6));
		}
	};

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the listener; the stand-in tells it when animateTo has moved the centre. */
	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.viewListener = listener;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public Point getCenterPixel() {
		return new Point(getWidth() / 2, getHeight() / 2);
	}

	public void setTraffic(boolean traffic) {
		this.traffic = traffic;
	}

	/** Places the children again, since the centre, zoom or overlays may have changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	/** Draws the markers of the item overlays at their points (bottom centre), under the child views. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof ItemizedOverlay)) {
				continue;
			}
			ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
			for (int i = 0; i < items.size(); i++) {
				Drawable marker = items.getItem(i).getMarker() != null ? items.getItem(i).getMarker() : items.defaultMarker;
				if (marker != null) {
					Point p = projection.toPixels(items.getItem(i).getPoint(), null);
					marker.setBounds(p.x - marker.getIntrinsicWidth() / 2, p.y - marker.getIntrinsicHeight(), p.x + marker.getIntrinsicWidth() / 2, p.y);
					marker.draw(canvas);
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
				continue;
			}
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			if (params.point == null) {
				continue;
			}
			Point p = projection.toPixels(params.point, null);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = p.x + params.x;
			int y = p.y + params.y;
			switch (params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			default:
				break;
			}
			switch (params.alignment & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			default:
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, zoom);
	}

	/** Longitude as a fraction (0..1) of the world's width. */
	private static double worldX(GeoPoint point) {
		return (point.getLongitudeE6() / 1e6 + 180.0) / 360.0;
	}

	/** Latitude as a fraction (0..1) of the world's height, Mercator. */
	private static double worldY(GeoPoint point) {
		double lat = Math.max(-85.05112878, Math.min(85.05112878, point.getLatitudeE6() / 1e6));
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** Places a child view at a point, offset by x/y pixels, aligned by the Gravity bits of alignment. */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
