/*
 * Checks the home experience feed's list behaviour under Robolectric against BackendServer: paging
 * newest first, keeping rows when a refresh fails, collect for logged-in and logged-out users,
 * deleting one's own row, and two share-panel cells. Each test seeds rows with experience() and
 * opens MainActivity through openHome(). It then calls fragment methods or posts Message codes
 * straight to feed.handler, and polls with TestHosts.runUntil. requested() reads the server's
 * request log to check the query a call sent. hosts() must run first so the app talks to the
 * server and the fragment singletons and home cache start empty.
 */
package com.talridex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

/** The home tab's experience feed against the backend stand-in: pages, errors, collect and delete. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	private Application app;
	private BackendServer backend;
	private ActivityController<MainActivity> main;
	private final Random random = new Random();
	/**
	 * Row owner or viewer for a test, in 100000..899999; tests that need a logged-out viewer set
	 * the viewer to 0 instead.
	 */
	private int userId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		backend = TestHosts.backend();
		userId = 100000 + random.nextInt(800000);
		// 首页的两个 Fragment 是单例：每个测试从新的主界面开始
		for (String[] field : new String[][] { { "com.talridex.ui.home.HomeFragment", "instance" },
				{ "com.talridex.ui.home.HomeExpFragment", "instance" },
				{ "com.talridex.util.MainTabController", "instance" } }) {
			// Looks each static field up by class name and sets it to null; a missing class or
			// field throws and fails setup.
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// 首次进入：没有本地缓存
		com.talridex.data.HomeCache.getInstance(app).saveExperienceList(null);
	}

	@After
	public void close() {
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	/** Posts an experience row into the stand-in's table, as the posting screen leaves it. */
	private int experience(int owner, String content) {
		// Builds a row with an empty imageUrl array and no counts. The collect test reads
		// collectCount from this same stored object after the server updates it.
		JsonObject row = new JsonObject();
		int id = backend.nextId();
		row.addProperty("experienceId", id);
		row.addProperty("userInfoId", owner);
		row.addProperty("userName", "u" + owner);
		row.addProperty("content", content);
		row.addProperty("title", content);
		row.add("imageUrl", new com.google.gson.JsonArray());
		row.addProperty("url", backend.url() + "experience/experience_detail.do?experienceId=" + id);
		row.addProperty("shortUrl", backend.url() + "s/" + id);
		row.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		backend.table("experience").add(row);
		return id;
	}

	private HomeExpFragment openHome() throws Exception {
		// setup() drives MainActivity to resumed, which starts the feed load; the assert checks
		// that the singleton fragment is attached to an activity.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		HomeExpFragment feed = HomeExpFragment.getInstance(null);
		assertNotNull(feed.getActivity());
		return feed;
	}

	private boolean requested(String prefix) {
		// Scans the server's request log, under the server object's lock, for any entry that
		// starts with the given path.
		synchronized (backend) {
			return backend.requests.stream().anyMatch(r -> r.startsWith(prefix));
		}
	}

	@Test
	public void feedListsTheNewestPageFirstThenTheNextPageOnLoadMore() throws Exception {
		// User id 0 loads the feed with no one logged in.
		LoginSuccessInfo.getInstance(app).setUserInfoId(0);
		// The random tag with a trailing space marks this test's rows, so their contents run from
		// "exp123 0" to "exp123 26".
		String tag = "exp" + random.nextInt(1000000) + " ";
		for (int i = 0; i < 27; i++) {
			experience(userId, tag + i);
		}
		HomeExpFragment feed = openHome();
		// The first page holds 20 rows, newest first, so slot 0 is tag + 26 (the 27th row
		// inserted) and the empty-list reminder stays hidden.
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() == 20, 15000));
		assertEquals(tag + 26, feed.experienceList.get(0).getContent());
		assertEquals(20, feed.adapter.getCount());
		assertEquals(View.GONE, feed.reminderLayout.getVisibility());

		// 加载更多：偏移量是已有条数，后一页追加在后面
		int total = backend.table("experience").size();
		// total counts every row in the table, so the second page fills the list to 40 or to
		// total, whichever is smaller. With only these 27 rows that is 27.
		feed.onLoadMore();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() == Math.min(40, total), 15000));
		// Finds the load-more call in the request log by its path and its body.
		assertTrue(requested("index/index_experienceList.do") && backend.requests.stream()
				.anyMatch(r -> r.startsWith("index/index_experienceList.do") && r.contains("\"pageIndex\":20")));
		// Slots 0..19 held tag + 26 down to tag + 7, so the appended page starts with tag + 6 in
		// slot 20, and slot 0 is unchanged.
		assertEquals(tag + 6, feed.experienceList.get(20).getContent());
		assertEquals(tag + 26, feed.experienceList.get(0).getContent());
	}

	@Test
	public void aFailedRefreshKeepsTheRowsAndShowsTheErrorHint() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(0);
		experience(userId, "kept" + random.nextInt(100000));
		HomeExpFragment feed = openHome();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0, 15000));
		int shown = feed.experienceList.size();

		// 后台不可达
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("wk_host", "http://127.0.0.1:9/").commit();
		// Re-reads the changed wk_host preference, so the next request goes to the local address
		// the test expects to fail.
		ReConnectService.loadLoginConfig(app);
		try {
			// refreshList must fail, put error_view_hint into reminderTitle and keep the rows
			// already shown.
			feed.refreshList();
			assertTrue(TestHosts.runUntil(() -> app.getString(R.string.error_view_hint)
					.contentEquals(feed.reminderTitle.getText()), 15000));
			assertEquals(shown, feed.experienceList.size());
		} finally {
			// Restores the server address even when an assert fails, so later tests reach the
			// server.
			TestHosts.pointApp(app);
		}
	}

	@Test
	public void collectByALoggedOutUserOpensLogin() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(0);
		experience(userId, "c" + random.nextInt(100000));
		HomeExpFragment feed = openHome();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0, 15000));

		// Message 23 with Integer 0 as obj is the collect action on row 0. With user 0 it must
		// start LoginUserActivity and write nothing to the store.
		Message.obtain(feed.handler, 23, 0).sendToTarget();
		// The condition never holds, so this only runs the looper for 200 ms.
		TestHosts.runUntil(() -> false, 200);
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LoginUserActivity.class.getName(), next.getComponent().getClassName());
		// No collect row may exist for user 0; an empty table also passes.
		assertTrue(backend.table("collect").isEmpty() || backend.table("collect").stream()
				.noneMatch(r -> r.get("userInfoId").getAsInt() == 0));
	}

	@Test
	public void collectThenUncollectChangesTheStoreAndTheRow() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		int id = experience(userId + 1, "col" + random.nextInt(100000));
		HomeExpFragment feed = openHome();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0
				&& feed.experienceList.get(0).getExperienceId() == id, 15000));

		// The first message collects, setting isCollect to 1 and the stored collectCount to 1; the
		// identical second message below reverses both.
		Message.obtain(feed.handler, 23, 0).sendToTarget();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.get(0).getIsCollect() == 1, 15000));
		JsonObject row = backend.find("experience", "experienceId", id);
		assertEquals(1, row.get("collectCount").getAsInt());

		// 已收藏的再点一次：取消收藏
		Message.obtain(feed.handler, 23, 0).sendToTarget();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.get(0).getIsCollect() == 0, 15000));
		assertEquals(0, row.get("collectCount").getAsInt());
	}

	@Test
	public void deletingOnesOwnExperienceRemovesItFromStoreAndFeed() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		int id = experience(userId, "del" + random.nextInt(100000));
		HomeExpFragment feed = openHome();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0
				&& feed.experienceList.get(0).getExperienceId() == id, 15000));
		int before = feed.experienceList.size();

		// Message 35 takes the row position in arg1. On the viewer's own row it must delete the
		// row on the server and drop it from the list, so the size falls by one and find returns
		// null.
		Message msg = Message.obtain(feed.handler, 35);
		msg.arg1 = 0;
		msg.sendToTarget();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() == before - 1, 15000));
		assertNull(backend.find("experience", "experienceId", id));
	}

	/** Opens the share panel of the first row, as the row's share button does, and taps a cell. */
	private android.widget.PopupWindow share(HomeExpFragment feed, int cell) throws Exception {
		// Message 29 with obj 0 opens the share panel for row 0; 100 ms of looper time lets the
		// panel show before the latest popup is read.
		Message.obtain(feed.handler, 29, 0).sendToTarget();
		TestHosts.runUntil(() -> false, 100);
		android.widget.PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		android.widget.GridView grid = (android.widget.GridView) popup.getContentView().findViewById(R.id.share_gridview);
		// Clicks a cell view built by the grid adapter, relying on the handler the adapter
		// attaches to it.
		grid.getAdapter().getView(cell, null, grid).performClick();
		return popup;
	}

	@Test
	public void shareToQqClosesThePanelAndCopyLinkCopiesTheRowsShortUrl() throws Exception {
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
		int id = experience(userId + 2, "share" + random.nextInt(100000));
		HomeExpFragment feed = openHome();
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0
				&& feed.experienceList.get(0).getExperienceId() == id, 15000));

		// Cell 0 is only expected to close the panel within 5 s.
		android.widget.PopupWindow qq = share(feed, 0);
		assertTrue(TestHosts.runUntil(() -> !qq.isShowing(), 5000));

		// Cell 6 must copy the row's shortUrl, which experience() built as server url + "s/" + id.
		share(feed, 6);
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals(backend.url() + "s/" + id, clipboard.getText().toString());
	}
}
