/*
 * Exercises the nearby tab against the backend. Each test seeds the user, near and friend tables,
 * sets the location in the app's preferences, opens MainActivity on tab 4 and inspects
 * NearbyFragment's fields: nearList, overlay, visibleList, bubbleView, popupDialog and tipText.
 * The setup clears the static instances of NearbyFragment and MainTabController so every test
 * starts from a fresh tab. The backend is shared, so ids are random per test and each test
 * instance draws its own random map spot.
 */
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
import com.talridex.entity.WkReturnNearListData;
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
	/**
	 * Used for every id and also by baseLat and baseLng below, so it must be declared before them,
	 * because instance fields initialise in textual order.
	 */
	private final Random random = new Random();

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reports external storage as mounted for the code under test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		backend = TestHosts.backend();
		// 附近页与底部标签是单例：每个测试从新的主界面开始
		for (String[] field : new String[][] { { "com.talridex.ui.nearby.NearbyFragment", "instance" },
				{ "com.talridex.util.MainTabController", "instance" } }) {
			// Each pair names a class and a static field; setting that field to null through
			// reflection drops the cached instance. A missing class or field fails the setup with
			// an exception.
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void optInLocatesListsNeighboursUploadsOwnPlaceThenSwitchOffClearsIt() throws Exception {
		// Ids fall in 100000..899999; the neighbour is me + 1.
		int me = 100000 + random.nextInt(800000);
		int neighbour = me + 1;
		LoginSuccessInfo.getInstance(app).setUserInfoId(me);
		// Nearby starts off, so the click on nearby_open below is what turns it on.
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
		// The neighbour's place is 0.001 degrees north and east of 39.9, 116.4.
		backend.table("near").add(place);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 4 is the nearby tab used throughout these tests.
		MainTabController.getInstance().selectTab(4);
		TestHosts.runUntil(() -> false, 300);
		NearbyFragment nearby = NearbyFragment.getInstance();
		assertNotNull(nearby.rootView);
		main.findViewById(R.id.nearby_open).performClick();
		assertEquals(1, WkApplication.isNearby);

		// Waits up to 15 s for the list to fill; its first entry must carry the seeded nickname.
		assertTrue(TestHosts.runUntil(() -> nearby.nearList != null && !nearby.nearList.isEmpty(), 15000));
		assertEquals("n" + neighbour, nearby.nearList.get(0).getNickname());
		// The app's upload of its own place shows up as a near row keyed by me.
		assertTrue(TestHosts.runUntil(() -> backend.find("near", "userInfoId", me) != null, 15000));
		JsonObject mine = backend.find("near", "userInfoId", me);
		// Compared with a 1e-6 tolerance because the values come back as doubles.
		assertEquals(39.9, mine.get("lat").getAsDouble(), 1e-6);
		assertEquals(116.4, mine.get("lng").getAsDouble(), 1e-6);

		// 关闭附近：删除自己的位置，回到首页
		main.findViewById(R.id.nearby_clear).performClick();
		// Switching off runs asynchronously; once isNearby is back to 0, my near row must be gone.
		assertTrue(TestHosts.runUntil(() -> WkApplication.isNearby == 0, 15000));
		assertNull(backend.find("near", "userInfoId", me));
	}

	/** This test's own spot, far from the other tests' places. */
	private final double baseLat = 20 + random.nextInt(3000) / 100.0;
	/**
	 * Latitude falls in 20.00..49.99 and longitude in 80.00..109.99, in steps of 0.01. JUnit makes
	 * a new instance per test, so each test draws its own spot.
	 */
	private final double baseLng = 80 + random.nextInt(3000) / 100.0;

	/** A neighbour with a place near this test's spot, as the user table and the nearby table hold them. */
	private void neighbour(int id, int gender, double dLat) {
		// The user row carries the id, the nickname "n" + id and the gender; the marker and filter
		// tests tell gender 1 and gender 2 apart.
		JsonObject user = new JsonObject();
		user.addProperty("userInfoId", id);
		user.addProperty("nickname", "n" + id);
		user.addProperty("gender", gender);
		backend.table("user").add(user);
		JsonObject place = new JsonObject();
		place.addProperty("userInfoId", id);
		place.addProperty("lat", baseLat + dLat);
		// Longitude is always 0.001 east of the spot, so only dLat separates neighbours; 0.001 and
		// 0.0012 put two people 0.0002 degrees apart.
		place.addProperty("lng", baseLng + 0.001);
		backend.table("near").add(place);
	}

	/** Opens the nearby tab of a fresh main screen with nearby already on, and waits for the list. */
	private NearbyFragment openNearby(int me, int listed) throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(me);
		// Nearby is already on, so this path needs no click on nearby_open.
		WkApplication.isNearby = 1;
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("stub_location_lat", String.valueOf(baseLat))
				.putString("stub_location_lng", String.valueOf(baseLng)).commit();
		// setup() brings a fresh main screen to the resumed state before tab 4 is selected.
		Robolectric.buildActivity(MainActivity.class).setup();
		MainTabController.getInstance().selectTab(4);
		NearbyFragment nearby = NearbyFragment.getInstance();
		// Waits for at least listed people in the list and for some overlay item. Nearby people
		// can merge into one item, so the overlay only has to be non-empty, not as large as the
		// list.
		assertTrue(TestHosts.runUntil(() -> nearby.nearList != null && nearby.nearList.size() >= listed
				&& nearby.overlay.size() > 0, 15000));
		return nearby;
	}

	@Test
	public void aManAloneOnTheMapShowsTheMenMarker() throws Exception {
		int me = 100000 + random.nextInt(800000);
		neighbour(me + 1, 1, 0.001);
		NearbyFragment nearby = openNearby(me, 1);

		android.graphics.drawable.Drawable marker = nearby.overlay.getItem(0).getMarker();
		// A lone gender 1 neighbour must get the similar_member_men drawable, checked by the
		// resource the drawable was created from.
		assertEquals(R.drawable.similar_member_men, org.robolectric.Shadows.shadowOf(marker).getCreatedFromResId());
	}

	@Test
	public void greetingCountShowsTheTipThatOpensTheGreetings() throws Exception {
		int me = 100000 + random.nextInt(800000);
		// Saves two greetings of type 2 with status 1 to the local message store before the screen
		// opens; their senders are "g" + me + 0 and "g" + me + 1.
		com.talridex.data.OtherMessageDao dao = com.talridex.data.OtherMessageDao.getInstance(app);
		for (int i = 0; i < 2; i++) {
			com.talridex.entity.IMOtherMsg greet = new com.talridex.entity.IMOtherMsg();
			greet.setFrom("g" + me + i);
			greet.setType(2);
			greet.setStatus(1);
			greet.setTitle("打招呼");
			dao.save(greet);
		}
		neighbour(me + 1, 1, 0.001);
		NearbyFragment nearby = openNearby(me, 1);

		assertTrue(TestHosts.runUntil(() -> nearby.tipText.getVisibility() == android.view.View.VISIBLE, 5000));
		// The tip must carry the count 2 from the two saved greetings.
		assertEquals("附近有2个人向你打招呼", nearby.tipText.getText().toString());
		nearby.tipText.performClick();
		android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(com.talridex.ui.im.GreetActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void tappingAPersonsMarkerShowsTheBubbleThatOpensThePerson() throws Exception {
		int me = 100000 + random.nextInt(800000);
		neighbour(me + 1, 2, 0.001);
		NearbyFragment nearby = openNearby(me, 1);

		// Taps the only overlay item; onTap returns true when the tap is handled.
		assertTrue(nearby.overlay.onTap(0));
		android.widget.TextView name = (android.widget.TextView) nearby.bubbleView.findViewById(R.id.mapview_bubble_username);
		assertEquals("n" + (me + 1), name.getText().toString());
		// The bubble must have a parent, that is, it must be placed in the view tree.
		assertNotNull(nearby.bubbleView.getParent());
		nearby.bubbleView.performClick();
		android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(com.talridex.ui.im.NewFriendInfoActivity.class.getName(), next.getComponent().getClassName());
		// The person screen receives the neighbour's id as the userInfoId extra.
		assertEquals(me + 1, next.getIntExtra("userInfoId", 0));
	}

	@Test
	public void genderAndFriendPatternsFilterThePeopleOnTheMap() throws Exception {
		int me = 100000 + random.nextInt(800000);
		neighbour(me + 1, 1, 0.001);
		neighbour(me + 2, 2, 0.002);
		// The friend row makes me + 1 a friend of me; me + 2, the gender 2 neighbour, is not a
		// friend.
		JsonObject friend = new JsonObject();
		friend.addProperty("userInfoId", me);
		friend.addProperty("friendUserInfoId", me + 1);
		backend.table("friend").add(friend);
		NearbyFragment nearby = openNearby(me, 2);
		// The filter dialog's pattern view keeps its CellSelectionListener in a private field
		// named listener. Reading that field lets the test feed cell selections directly instead
		// of drawing gestures.
		java.lang.reflect.Field field = com.talridex.widget.LockPatternView.class.getDeclaredField("listener");
		field.setAccessible(true);
		com.talridex.widget.CellSelectionListener pattern = (com.talridex.widget.CellSelectionListener) field
				.get(nearby.filterDialog.lockPatternView);

		// 第一行右格：只看女生
		pattern.onPatternDetected(java.util.Arrays.asList(com.talridex.widget.GridCell.getCell(0, 1)));
		// After the first filter only me + 2, the gender 2 neighbour, is left.
		assertEquals(1, nearby.visibleList.size());
		assertEquals(me + 2, ((WkReturnNearListData.WkNearListData) nearby.visibleList.get(0)).getUserInfoId());
		// 第二行左格：只看好友
		pattern.onPatternDetected(java.util.Arrays.asList(com.talridex.widget.GridCell.getCell(1, 0)));
		assertEquals(1, nearby.visibleList.size());
		// The second filter replaces the first rather than adding to it: only the friend me + 1
		// remains, even though he is gender 1.
		assertEquals(me + 1, ((WkReturnNearListData.WkNearListData) nearby.visibleList.get(0)).getUserInfoId());
	}

	@Test
	public void tappingAGroupOfPeopleListsThemFriendsFirstAndOpensOne() throws Exception {
		int me = 100000 + random.nextInt(800000);
		// Two neighbours 0.0002 degrees apart, of whom only me + 2 is a friend.
		neighbour(me + 1, 1, 0.001);
		neighbour(me + 2, 2, 0.0012);
		JsonObject friend = new JsonObject();
		friend.addProperty("userInfoId", me);
		friend.addProperty("friendUserInfoId", me + 2);
		backend.table("friend").add(friend);
		NearbyFragment nearby = openNearby(me, 2);

		// 缩放级别低于阈值：两人并成一个聚合点
		assertEquals(1, nearby.overlay.size());
		assertTrue(nearby.overlay.onTap(0));
		// A tap on the merged item opens the popup list instead of a bubble.
		assertTrue(nearby.popupDialog.isShowing());
		android.widget.ListView list = (android.widget.ListView) nearby.popupDialog.getContentView().findViewById(R.id.lvPopList);
		assertEquals(2, list.getAdapter().getCount());
		// me + 2 comes first although it was seeded second, because friends are listed first.
		assertEquals(me + 2, ((WkReturnNearListData.WkNearListData) list.getAdapter().getItem(0)).getUserInfoId());
		// Clicking the first row opens that friend's profile with the friend's id.
		list.getAdapter().getView(0, null, list).performClick();
		android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(com.talridex.ui.im.NewFriendInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(me + 2, next.getIntExtra("userInfoId", 0));
	}
}
