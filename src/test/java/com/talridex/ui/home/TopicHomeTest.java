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
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "t" + random.nextInt(1000000);
		discuss(user, "first #" + title + "# a");
		int newest = discuss(user + 1, "second #" + title + "# b");
		discuss(user, "other #x" + title + "# c");

		Intent intent = new Intent(app, TopicHomeActivity.class).putExtra("topicTitle", "#" + title + "#");
		TopicHomeActivity topic = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> topic.discussList != null && topic.discussList.size() == 2, 15000));
		assertEquals(newest, topic.discussList.get(0).getDiscussId());
		TextView discussCount = (TextView) topic.headerView.findViewById(R.id.topic_discusscount);
		assertTrue(TestHosts.runUntil(() -> discussCount.getText().toString().contains("2"), 5000));
		assertEquals("讨论 2", discussCount.getText().toString());
	}

	@Test
	public void collectThenUncollectADiscussion() throws Exception {
		int user = 100000 + random.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(user);
		String title = "c" + random.nextInt(1000000);
		int id = discuss(user + 1, "only #" + title + "#");
		Intent intent = new Intent(app, TopicHomeActivity.class).putExtra("topicTitle", "#" + title + "#");
		TopicHomeActivity topic = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> topic.discussList != null && topic.discussList.size() == 1, 15000));

		// 行上的收藏按钮发 23（位置在 obj）
		android.os.Message.obtain(topic.handler, 23, 0).sendToTarget();
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(0).getIsCollect() == 1, 15000));
		assertEquals(1, backend.find("topic", "discussId", id).get("collectCount").getAsInt());

		android.os.Message.obtain(topic.handler, 23, 0).sendToTarget();
		assertTrue(TestHosts.runUntil(() -> topic.discussList.get(0).getIsCollect() == 0, 15000));
		assertEquals(0, backend.find("topic", "discussId", id).get("collectCount").getAsInt());
	}
}
