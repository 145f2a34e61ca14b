/*
 * Exercises TopicHomeActivity, opened with a "topicTitle" extra in #title# form, against
 * BackendServer's "topic" table. discuss() stores discussion rows whose content carries the tag,
 * open() starts the screen and waits for the expected number of rows, and row() builds a row view
 * whose buttons the tests click to praise, collect, comment or report. Results are checked in the
 * screen's discussList, its header, the stored rows and the intents the screen starts. hosts()
 * must point the app at the server first; the failed-load test swaps in a failing host and
 * restores it afterwards.
 */
package com.talridex.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Random;

/** The topic home opened from a #topic# link: header and discussions from the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class TopicHomeTest {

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

	/**
	 * Stores a discussion row with type 6 and returns its id; the topic is carried only by the
	 * #title# text inside content, since the row has no separate topic field.
	 */
	private int discuss(int owner, String content) {
		JsonObject row = new JsonObject();
		int id = backend.nextId();
		row.addProperty("discussId", id);
		row.addProperty("userInfoId", owner);
		row.addProperty("name", "u" + owner);
		row.addProperty("content", content);
		row.add("imageUrl", new com.google.gson.JsonArray());
		row.addProperty("type", 6);
		row.addProperty("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		backend.table("topic").add(row);
		return id;
	}

	@Test
	public void topicHomeShowsTheHeaderAndTheDiscussionsOfTheTopic() throws Exception {
		// Viewer id in 100000..899999; owners are offsets from it.
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "t" + random.nextInt(1000000);
		// Two rows carry #title#. The third carries #x<title>#, a different tag that still
		// contains the title as text, so the screen must match the whole tag to list exactly 2
		// rows.
		discuss(user, "first #" + title + "# a");
		int newest = discuss(user + 1, "second #" + title + "# b");
		discuss(user, "other #x" + title + "# c");

		Intent intent = new Intent(app, TopicHomeActivity.class).putExtra("topicTitle", "#" + title + "#");
		TopicHomeActivity topic = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
		// discussList may be null until the first load ends, hence the null check before size.
		assertTrue(TestHosts.runUntil(() -> topic.discussList != null && topic.discussList.size() == 2, 15000));
		// The row inserted later comes first.
		assertEquals(newest, topic.discussList.get(0).getDiscussId());
		TextView discussCount = (TextView) topic.headerView.findViewById(R.id.topic_discusscount);
		// Waits for the header count to update, then checks its whole text.
		assertTrue(TestHosts.runUntil(() -> discussCount.getText().toString().contains("2"), 5000));
		assertEquals("讨论 2", discussCount.getText().toString());
	}

	/** Opens the topic home of a fresh topic holding the given discussions (oldest first) and waits for them. */
	private TopicHomeActivity open(String title, int rows) throws Exception {
		// The assert fails the test if the list never reaches the given number of rows within 15
		// s.
		Intent intent = new Intent(app, TopicHomeActivity.class).putExtra("topicTitle", "#" + title + "#");
		TopicHomeActivity topic = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> topic.discussList != null && topic.discussList.size() == rows, 15000));
		return topic;
	}

	/** Row i as the list shows it. */
	private android.view.View row(TopicHomeActivity topic, int i) {
		// Builds a new view for position i on each call, using the screen as context for its
		// throwaway parent.
		return topic.adapter.getView(i, null, new android.widget.FrameLayout(topic));
	}

	@Test
	public void collectThenUncollectADiscussion() throws Exception {
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "c" + random.nextInt(1000000);
		// The older row is inserted first, so it sits in slot 1.
		int id = discuss(user + 1, "older #" + title + "#");
		discuss(user + 2, "newer #" + title + "#");
		TopicHomeActivity topic = open(title, 2);

		// 第二行的收藏按钮：结果落在这一行，不是上次点过的行
		row(topic, 1).findViewById(R.id.iv_delete_icon).performClick();
		// iv_delete_icon acts as the collect button here. Only row 1 and its stored collectCount
		// change, and row 0 stays at 0.
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(1).getIsCollect() == 1, 15000));
		assertEquals(0, topic.discussList.get(0).getIsCollect());
		assertEquals(1, backend.find("topic", "discussId", id).get("collectCount").getAsInt());

		// A second tap, on a new view of the same row, uncollects and brings collectCount back to
		// 0.
		row(topic, 1).findViewById(R.id.iv_delete_icon).performClick();
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(1).getIsCollect() == 0, 15000));
		assertEquals(0, backend.find("topic", "discussId", id).get("collectCount").getAsInt());
	}

	@Test
	public void praiseThenUnpraiseADiscussion() throws Exception {
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "p" + random.nextInt(1000000);
		int id = discuss(user + 1, "liked #" + title + "#");
		TopicHomeActivity topic = open(title, 1);

		// Praise sets isPraise to 1, stores praiseCount 1 and puts the viewer first in praiseList;
		// the second tap resets both flag and count.
		row(topic, 0).findViewById(R.id.iv_praise_icon).performClick();
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(0).getIsPraise() == 1, 15000));
		assertEquals(1, backend.find("topic", "discussId", id).get("praiseCount").getAsInt());
		assertEquals(user, topic.discussList.get(0).getPraiseList().get(0).getUserInfoId());

		row(topic, 0).findViewById(R.id.iv_praise_icon).performClick();
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(0).getIsPraise() == 0, 15000));
		assertEquals(0, backend.find("topic", "discussId", id).get("praiseCount").getAsInt());
	}

	@Test
	public void commentOpensTheTopicCommentListOrTheWriter() throws Exception {
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "m" + random.nextInt(1000000);
		int quiet = discuss(user + 1, "quiet #" + title + "#");
		int talked = discuss(user + 2, "talked #" + title + "#");
		// Sets commentCount on the stored row before the screen loads, so talked (slot 0, newest)
		// has comments and quiet (slot 1) has none.
		backend.find("topic", "discussId", talked).addProperty("commentCount", 2);
		TopicHomeActivity topic = open(title, 2);

		row(topic, 0).findViewById(R.id.tv_reply_count).performClick();
		// Gives the click 100 ms, then reads the intent from the activity's own shadow, since the
		// screen started it.
		TestHosts.runUntil(() -> false, 100);
		Intent list = org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity();
		// With comments, the tap opens TopicCommentListActivity with the DiscussDetail as "data".
		assertEquals(com.talridex.ui.personal.TopicCommentListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(talked, ((com.talridex.entity.WkReturnDiscussDetailData.DiscussDetail) list.getSerializableExtra("data")).getDiscussId());

		row(topic, 1).findViewById(R.id.tv_reply_count).performClick();
		TestHosts.runUntil(() -> false, 100);
		Intent writer = org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity();
		// Without comments, it opens CommentActivity with type 6, the type discuss() stores, and
		// the row id as typeId.
		assertEquals(com.talridex.ui.personal.CommentActivity.class.getName(), writer.getComponent().getClassName());
		assertEquals(6, writer.getIntExtra("type", 0));
		assertEquals(quiet, writer.getIntExtra("typeId", 0));
	}

	@Test
	public void reportFromTheSharePanelOpensTheReportOfTheDiscussion() throws Exception {
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "r" + random.nextInt(1000000);
		int id = discuss(user + 1, "bad #" + title + "#");
		TopicHomeActivity topic = open(title, 1);

		// Here too the share panel opens from iv_comment_icon, and cell 7 leads to ReportActivity.
		row(topic, 0).findViewById(R.id.iv_comment_icon).performClick();
		TestHosts.runUntil(() -> false, 100);
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow();
		android.widget.GridView grid = (android.widget.GridView) popup.getContentView().findViewById(R.id.share_gridview);
		grid.getAdapter().getView(7, null, grid).performClick();
		TestHosts.runUntil(() -> false, 100);
		Intent report = org.robolectric.Shadows.shadowOf(topic).getNextStartedActivity();
		assertEquals(com.talridex.activity.ReportActivity.class.getName(), report.getComponent().getClassName());
		com.talridex.entity.WkSubmitComplaintInfo info = (com.talridex.entity.WkSubmitComplaintInfo) report.getSerializableExtra("info");
		// The complaint info names the discussion and its owner, user + 1.
		assertEquals(id, info.getTypeId());
		assertEquals(user + 1, info.getBeInformerUserInfoId());

		com.talridex.activity.ReportActivity screen = Robolectric.buildActivity(com.talridex.activity.ReportActivity.class, report).setup().get();
		// The report screen's title is built from the owner's name field, "u" + owner, as
		// discuss() stored it.
		assertEquals("举报 u" + (user + 1) + " 的话题", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void aFailedLoadShowsTheNetworkErrorLook() throws Exception {
		// Points wk_host at a local address the load is expected to fail on, then reloads the
		// config so the first request uses it.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("wk_host", "http://127.0.0.1:9/").commit();
		com.talridex.service.ReConnectService.loadLoginConfig(app);
		try {
			Intent intent = new Intent(app, TopicHomeActivity.class).putExtra("topicTitle", "#e" + random.nextInt(100000) + "#");
			TopicHomeActivity topic = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
			// A failed first load must show neterror_tip in emptyText and make emptyLayout
			// visible.
			assertTrue(TestHosts.runUntil(() -> app.getString(R.string.neterror_tip)
					.contentEquals(topic.emptyText.getText()), 15000));
			assertEquals(android.view.View.VISIBLE, topic.emptyLayout.getVisibility());
		} finally {
			// Restores the server host whatever the outcome.
			TestHosts.pointApp(app);
		}
	}
}
