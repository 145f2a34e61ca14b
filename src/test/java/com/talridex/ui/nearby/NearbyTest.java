package com.talridex.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.activity.WkApplication;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;
import com.talridex.util.MainTabController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

/** The nearby tab: opt in, locate, list the people near, upload one's place, switch off. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	private Application app;
	private BackendServer backend;
	private final Random random = new Random();

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		backend = TestHosts.backend();
	}

	@Test
	public void optInLocatesListsNeighboursUploadsOwnPlaceThenSwitchOffClearsIt() throws Exception {
		int me = 100000 + random.nextInt(800000);
		int neighbour = me + 1;
		LoginSuccessInfo.getInstance(app).setUserInfoId(me);
		WkApplication.isNearby = 0;
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("stub_location_lat", "39.9").putString("stub_location_lng", "116.4").commit();
		JsonObject user = new JsonObject();
		user.addProperty("userInfoId", neighbour);
		user.addProperty("nickname", "n" + neighbour);
		user.addProperty("gender", 2);
		backend.table("user").add(user);
		JsonObject place = new JsonObject();
		place.addProperty("userInfoId", neighbour);
		place.addProperty("lat", 39.901);
		place.addProperty("lng", 116.401);
		backend.table("near").add(place);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainTabController.getInstance().selectTab(4);
		TestHosts.runUntil(() -> false, 300);
		NearbyFragment nearby = NearbyFragment.getInstance();
		assertNotNull(nearby.rootView);
		main.findViewById(R.id.nearby_open).performClick();
		assertEquals(1, WkApplication.isNearby);

		assertTrue(TestHosts.runUntil(() -> nearby.nearList != null && !nearby.nearList.isEmpty(), 15000));
		assertEquals("n" + neighbour, nearby.nearList.get(0).getNickname());
		assertTrue(TestHosts.runUntil(() -> backend.find("near", "userInfoId", me) != null, 15000));
		JsonObject mine = backend.find("near", "userInfoId", me);
		assertEquals(39.9, mine.get("lat").getAsDouble(), 1e-6);
		assertEquals(116.4, mine.get("lng").getAsDouble(), 1e-6);

		// 关闭附近：删除自己的位置，回到首页
		main.findViewById(R.id.nearby_clear).performClick();
		assertTrue(TestHosts.runUntil(() -> WkApplication.isNearby == 0, 15000));
		assertNull(backend.find("near", "userInfoId", me));
	}
}
