/*
 * Drives the per-row actions of the home experience feed end to end under Robolectric. Each test
 * seeds rows into BackendServer's "experience" table with experience(), opens MainActivity with
 * openHomeAt() and waits for the newest row, then clicks views of a row built by row(). Results
 * are checked in the feed's experienceList and in the server's stored rows, and the screens a row
 * starts are read back through next(). share() opens the share panel from a row and taps one grid
 * cell by index. Every test needs hosts() to point the app at the server and clear the static
 * singletons and the home cache first.
 */
package com.talridex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.activity.ReportActivity;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitComplaintInfo;
import com.talridex.stub.BackendServer;
import com.talridex.ui.personal.CommentActivity;
import com.talridex.ui.personal.CommentListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

/** The actions on a feed row: praise, comment, report through the share panel, and the WeChat/Weibo/Qzone cells. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedActionsTest {

	private Application app;
	private BackendServer backend;
	private ActivityController<MainActivity> main;
	private final Random random = new Random();
	/**
	 * Logged-in user for the test, drawn from 100000..899999; row owners are userId + 1..4, so a
	 * row never belongs to the viewer.
	 */
	private int userId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		backend = TestHosts.backend();
		userId = 100000 + random.nextInt(800000);
		// Nulls the static instance fields of HomeFragment, HomeExpFragment and MainTabController
		// through reflection, so the home screen is built fresh for this test; a missing class or
		// field throws and fails setup.
		for (String[] field : new String[][] { { "com.talridex.ui.home.HomeFragment", "instance" },
				{ "com.talridex.ui.home.HomeExpFragment", "instance" },
				{ "com.talridex.util.MainTabController", "instance" } }) {
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// Empties the home cache, so the feed's first rows come from the server rather than from
		// rows saved by an earlier test.
		com.talridex.data.HomeCache.getInstance(app).saveExperienceList(null);
		// Every praise, comment and report call carries this id; the report test checks it as the
		// informer.
		LoginSuccessInfo.getInstance(app).setUserInfoId(userId);
	}

	@After
	public void close() {
		if (main != null) {
			// Takes the activity down through pause, stop and destroy; main is still null when a
			// test fails before opening home.
			main.pause().stop().destroy();
		}
	}

	/**
	 * Inserts one experience row and returns its id from backend.nextId(). commentCount decides
	 * which screen a comment tap opens: the list when it is above zero, the writer at zero, as the
	 * comment test expects. A non-null image becomes the only entry of imageUrl; otherwise the
	 * array stays empty.
	 */
	private int experience(int owner, String content, int commentCount, String image) {
		JsonObject row = new JsonObject();
		int id = backend.nextId();
		row.addProperty("experienceId", id);
		row.addProperty("userInfoId", owner);
		row.addProperty("userName", "u" + owner);
		row.addProperty("content", content);
		row.addProperty("title", content);
		row.addProperty("commentCount", commentCount);
		JsonArray images = new JsonArray();
		if (image != null) {
			images.add(image);
		}
		row.add("imageUrl", images);
		row.addProperty("url", backend.url() + "experience/experience_detail.do?experienceId=" + id);
		row.addProperty("shortUrl", backend.url() + "s/" + id);
		// Stamped with the current time; openHomeAt expects the row inserted last to come first in
		// the feed.
		row.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		backend.table("experience").add(row);
		return id;
	}

	/** Opens the home tab and waits until the newest row is the given experience. */
	private HomeExpFragment openHomeAt(int id) throws Exception {
		// setup() runs MainActivity through create, start and resume, which starts the feed load;
		// the fragment singleton is fetched after that.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		HomeExpFragment feed = HomeExpFragment.getInstance(null);
		// Fails the test unless, within 15 s, the list is non-empty and the given id is in slot 0.
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.size() > 0
				&& feed.experienceList.get(0).getExperienceId() == id, 15000));
		return feed;
	}

	/** The first row as the list shows it. */
	private View row(HomeExpFragment feed) {
		// Builds a new view for position 0 on each call, bound to the current data, so a second
		// click sees the row's updated state.
		return feed.adapter.getView(0, null, new FrameLayout(main.get()));
	}

	/** The next screen started, once the row's message has been handled. */
	private Intent next() throws Exception {
		// The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes each intent from the queue, so repeated next() calls return the screens in the
		// order they were started.
		final Intent[] next = new Intent[1];
		assertTrue(TestHosts.runUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000));
		return next[0];
	}

	private PopupWindow share(HomeExpFragment feed, int cell) throws Exception {
		// The panel opens from the row's iv_comment_icon view.
		row(feed).findViewById(R.id.iv_comment_icon).performClick();
		// The condition never holds, so this only runs the main looper for 100 ms to let the popup
		// appear; the result is ignored.
		TestHosts.runUntil(() -> false, 100);
		// Reads the newest popup the application has shown, which is the share panel just opened.
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
		// Builds the cell view at the given index from the grid's adapter and clicks it directly,
		// so it relies on the adapter attaching the click handler to each cell view.
		grid.getAdapter().getView(cell, null, grid).performClick();
		return popup;
	}

	@Test
	public void praiseThenUnpraiseARowChangesTheStoreAndTheRow() throws Exception {
		int id = experience(userId + 1, "praise" + random.nextInt(100000), 0, null);
		HomeExpFragment feed = openHomeAt(id);
		// The stored row object is read again after the clicks, so the asserts see the counts the
		// server wrote into it.
		JsonObject stored = backend.find("experience", "experienceId", id);

		row(feed).findViewById(R.id.iv_praise_icon).performClick();
		// The first tap praises: isPraise becomes 1, the count goes from 0 to 1 in both store and
		// row, and the viewer heads the praise list.
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.get(0).getIsPraise() == 1, 15000));
		assertEquals(1, stored.get("praiseCount").getAsInt());
		assertEquals(1, feed.experienceList.get(0).getPraiseCount());
		assertEquals(userId, feed.experienceList.get(0).getPraiseList().get(0).getUserInfoId());

		// 再点一次：取消点赞
		row(feed).findViewById(R.id.iv_praise_icon).performClick();
		// The second tap reverses it: isPraise is 0 again, the stored count is back to 0 and the
		// praise list is empty.
		assertTrue(TestHosts.runUntil(() -> feed.experienceList.get(0).getIsPraise() == 0, 15000));
		assertEquals(0, stored.get("praiseCount").getAsInt());
		assertTrue(feed.experienceList.get(0).getPraiseList().isEmpty());
	}

	@Test
	public void commentOpensTheWriterWithoutCommentsAndTheListWithThem() throws Exception {
		// quiet has no comments and is inserted first; talked has 3 and is newest, so talked sits
		// in slot 0 and quiet in slot 1.
		int quiet = experience(userId + 1, "quiet" + random.nextInt(100000), 0, null);
		int talked = experience(userId + 2, "talked" + random.nextInt(100000), 3, null);
		HomeExpFragment feed = openHomeAt(talked);
		assertEquals(quiet, feed.experienceList.get(1).getExperienceId());

		// Because the row has comments, tapping its reply count opens CommentListActivity with the
		// row itself as the "data" extra.
		row(feed).findViewById(R.id.tv_reply_count).performClick();
		Intent list = next();
		assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(talked, ((ExperienceListData) list.getSerializableExtra("data")).getExperienceId());

		// Row 1 has zero comments, so the same tap opens CommentActivity instead, with the row's
		// type and id as extras.
		feed.adapter.getView(1, null, new FrameLayout(main.get())).findViewById(R.id.tv_reply_count).performClick();
		Intent writer = next();
		assertEquals(CommentActivity.class.getName(), writer.getComponent().getClassName());
		assertEquals(1, writer.getIntExtra("type", 0));
		assertEquals(quiet, writer.getIntExtra("typeId", 0));
	}

	@Test
	public void reportFromTheSharePanelIsStoredByTheReportScreen() throws Exception {
		int owner = userId + 3;
		String content = "bad" + random.nextInt(100000);
		int id = experience(owner, content, 0, null);
		HomeExpFragment feed = openHomeAt(id);

		// Cell 7 is the one this test expects to open ReportActivity, whose "info" extra names the
		// row by typeId.
		share(feed, 7);
		Intent report = next();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals(id, ((WkSubmitComplaintInfo) report.getSerializableExtra("info")).getTypeId());

		// Builds the report screen from the captured intent, so it receives the same info extra.
		ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
		// Picks the rdo_rumour option before submitting; complaintType 4 below is what the test
		// expects the server to store for it.
		screen.findViewById(R.id.rdo_rumour).performClick();
		screen.findViewById(R.id.submit).performClick();
		// Waiting for the screen to finish makes sure the submit round trip is over before the
		// complaint table is read.
		assertTrue(TestHosts.runUntil(screen::isFinishing, 15000));
		// Finds the complaint by the row's id. The informer must be the viewer, the one reported
		// the row's owner (userId + 3), and type 1 is the same value the comment writer receives
		// for an experience.
		JsonObject stored = backend.table("complaint").stream()
				.filter(r -> r.get("typeId").getAsInt() == id).findFirst().orElse(null);
		assertNotNull(stored);
		assertEquals(userId, stored.get("informerUserInfoId").getAsInt());
		assertEquals(owner, stored.get("beInformerUserInfoId").getAsInt());
		assertEquals(1, stored.get("type").getAsInt());
		assertEquals(4, stored.get("complaintType").getAsInt());
	}

	@Test
	public void weChatWeiboAndQzoneCellsHandTheRowOverAndCloseTheirWaitDialogs() throws Exception {
		// 带图片的体验：微信、微博要先在后台准备缩略图（图片不在磁盘缓存里）
		int id = experience(userId + 4, "wx" + random.nextInt(100000), 0, backend.url() + "files/none" + random.nextInt(100000) + ".jpg");
		HomeExpFragment feed = openHomeAt(id);

		for (int cell : new int[] { 2, 3, 4 }) { // 微信好友、朋友圈、微博
			// Every pass reuses the same row: it opens the panel, taps the cell, then takes the
			// latest dialog, which is the wait dialog that cell showed.
			PopupWindow popup = share(feed, cell);
			Dialog wait = ShadowDialog.getLatestDialog();
			// The panel must close within 5 s, and the wait dialog within 15 s once the cell's
			// background work has handed the row over.
			assertTrue(TestHosts.runUntil(() -> !popup.isShowing(), 5000));
			assertNotNull(wait);
			assertTrue("cell " + cell, TestHosts.runUntil(() -> !wait.isShowing(), 15000));
		}
		// Cell 1 is only expected to close the panel; no wait dialog is checked for it.
		PopupWindow qzone = share(feed, 1);
		assertTrue(TestHosts.runUntil(() -> !qzone.isShowing(), 5000));
	}
}
