/*
 * Drives LocalBmapActivity through intent extras. Given a latitude, longitude, name and address,
 * it must show the address, place a marker view labelled with the name at that point on the
 * MapView, and centre the map there. Without coordinates it must finish during onCreate.
 */
package com.talridex.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talridex.TestHosts;
import com.talridex.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One place on a map, as an experience's address opens it. */
@RunWith(RobolectricTestRunner.class)
public class LocalBmapActivityTest {

	@Test
	public void thePlaceIsMarkedAndCentredWithItsNameAndAddress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalBmapActivity.class)
				.putExtra("latitude", 39.915).putExtra("longitude", 116.404)
				.putExtra("name", "小王").putExtra("address", "北京东城");
		LocalBmapActivity map = Robolectric.buildActivity(LocalBmapActivity.class, intent).setup().get();
		// Fixed 200 ms pause, since the condition never holds.
		TestHosts.runUntil(() -> false, 200);

		assertEquals("北京东城", ((TextView) map.findViewById(R.id.address)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		View marker = null;
		// The marker is whichever child of the map holds a name_desc view; if several do, the last
		// one wins, and if none does, marker stays null.
		for (int i = 0; i < mapView.getChildCount(); i++) {
			if (mapView.getChildAt(i).findViewById(R.id.name_desc) != null) {
				marker = mapView.getChildAt(i);
			}
		}
		assertNotNull(marker);
		assertEquals("小王", ((TextView) marker.findViewById(R.id.name_desc)).getText().toString());
		MapView.LayoutParams params = (MapView.LayoutParams) marker.getLayoutParams();
		// E6 points are degrees times a million: 39.915 gives 39915000 and 116.404 gives
		// 116404000.
		assertEquals(39915000, params.point.getLatitudeE6());
		assertEquals(116404000, params.point.getLongitudeE6());
		assertEquals(39915000, mapView.getMapCenter().getLatitudeE6());
	}

	@Test
	public void missingCoordinatesCloseTheScreen() throws Exception {
		// Only the name is passed, with no latitude or longitude.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalBmapActivity.class).putExtra("name", "x");
		// Android 在 onCreate 里 finish() 之后不再走 onStart/onResume
		LocalBmapActivity map = Robolectric.buildActivity(LocalBmapActivity.class, intent).create().get();
		// Only create() has run, and the activity must already be finishing by then.
		assertTrue(map.isFinishing());
	}
}
