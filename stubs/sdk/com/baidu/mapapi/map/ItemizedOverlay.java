/* Stand-in for the Baidu map SDK's ItemizedOverlay: an overlay keeping a list of items; the taps it is sent return false unless a subclass handles them. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	final Drawable defaultMarker;
	private final MapView mapView;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public int size() {
		return items.size();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** A tap on the map outside the items. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	/** A tap on the item at index. */
	protected boolean onTap(int index) {
		return false;
	}
}
