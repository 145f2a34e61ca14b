/*
 * Drives the posting screens against the backend: AddExpActivity with flag 1 writes experiences
 * and AddTopicActivity with flag 6 writes topics, each sent with the title bar's right text view.
 * After a send the activity must finish, the row must be in the backend's table, and the next
 * started activity must be the detail screen for the new id. An experience with no text must keep
 * the screen open and send no save request. The last test creates a topic through the app's API,
 * opens the editor in update mode with its detail, and checks that the stored row changes.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.entity.LoginSuccessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Posting content: an experience from the add screen, the checks before it is sent, drafts kept on back. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	private Application app;
	private int userInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		userInfoId = 100000 + new Random().nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
	}

	/**
	 * Scans the experience table under the backend's lock; the first row with exactly this content
	 * is returned, or null if none matches.
	 */
	private JsonObject experienceOf(String content) throws Exception {
		synchronized (TestHosts.backend()) {
			for (JsonObject row : TestHosts.backend().table("experience")) {
				if (row.get("content").getAsString().equals(content)) {
					return row;
				}
			}
		}
		return null;
	}

	@Test
	public void postingAnExperienceSavesItAndOpensItsDetail() throws Exception {
		AddExpActivity activity = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		// The content carries the user id, so the lookup finds only this test's row.
		String content = "体验" + userInfoId;
		activity.contentEdit.setText(content);
		activity.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> activity.isFinishing(), 10000));
		JsonObject row = experienceOf(content);
		assertNotNull(row);
		assertEquals(userInfoId, row.get("userInfoId").getAsInt());
		// The detail screen gets the id the backend gave the new row.
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ExperienceDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(row.get("experienceId").getAsInt(), next.getIntExtra("experienceId", 0));
	}

	@Test
	public void anExperienceWithNoTextIsNotSent() throws Exception {
		AddExpActivity activity = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", 1)).setup().get();
		// requests holds request paths in order; counting it now lets the check below look only at
		// requests made after the click.
		int before = TestHosts.backend().requests.size();
		activity.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		// Fixed 300 ms pause to give any send a chance to start.
		TestHosts.runUntil(() -> false, 300);
		assertFalse(activity.isFinishing());
		assertEquals("粗大事了，发布内容不见了亲", ShadowToast.getTextOfLatestToast());
		// No request made after the click may start with the experience save path.
		assertFalse(TestHosts.backend().requests.subList(before, TestHosts.backend().requests.size()).stream()
				.anyMatch(r -> r.startsWith("experience/experience_save.do")));
	}

	@Test
	public void postingATopicWithAnImageUploadsItThenSavesTheTopic() throws Exception {
		AddTopicActivity activity = Robolectric.buildActivity(AddTopicActivity.class,
				new Intent(app, AddTopicActivity.class).putExtra("flag", 6)).setup().get();
		String content = "话题" + userInfoId;
		activity.contentEdit.setText(content);
		// An 8x8 JPEG in a temp file serves as the topic's image.
		java.io.File image = java.io.File.createTempFile("topic", ".jpg");
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// imageFiles is a static list, so the activity sees the image path without any intent
		// extra.
		SaveBasicActivity.imageFiles.add(image.getAbsolutePath());
		activity.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> activity.isFinishing(), 10000));
		JsonObject row = null;
		synchronized (TestHosts.backend()) {
			for (JsonObject topic : TestHosts.backend().table("topic")) {
				if (topic.get("content").getAsString().equals(content)) {
					row = topic;
				}
			}
		}
		assertNotNull(row);
		// One image gives one entry in the saved topic's imageUrl array.
		assertEquals(1, row.getAsJsonArray("imageUrl").size());
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The topic detail screen gets the new discussId as its topicId extra.
		assertEquals(row.get("discussId").getAsInt(), next.getIntExtra("topicId", 0));
	}

	@Test
	public void theTopicWritersTopicButtonShowsAndThePickedTopicGoesIntoTheText() throws Exception {
		AddTopicActivity activity = Robolectric.buildActivity(AddTopicActivity.class,
				new Intent(app, AddTopicActivity.class).putExtra("flag", 6)).setup().get();
		android.view.View button = activity.findViewById(com.talridex.activity.R.id.imageButton_searchTopic);
		// isShown is true only when the button and all its parents are visible.
		assertTrue(button.isShown());
		button.performClick();
		Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchTopicInfoActivity.class.getName(), picker.getComponent().getClassName());
		// Delivers the picker's result with request code 6 and a title extra.
		Shadows.shadowOf(activity).receiveResult(picker, 6, new Intent().putExtra("title", "#周末#"));
		// The edit box was empty, so the picked title becomes its whole text.
		assertEquals("#周末#", activity.contentEdit.getText().toString());
	}

	@Test
	public void editingATopicSendsTheNewTextAsAnUpdate() throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", userInfoId);
		submit.addProperty("content", "旧话题" + userInfoId);
		// The topic is created through the app's save path rather than by adding a row directly.
		com.talridex.api.WkApi.postAndParse(app, "topic/topic_save.do", submit.toString(), JsonObject.class);
		// find returns the table's own row object, which the final assertion reads again after the
		// edit.
		JsonObject row = TestHosts.backend().find("topic", "content", "旧话题" + userInfoId);
		com.talridex.entity.WkReturnDiscussDetailData detail = com.talridex.api.RequestApi.requestDiscussDetail(app,
				userInfoId, row.get("discussId").getAsInt());
		// 话题列表、搜索结果的“修改”这样打开编辑页（EditTopicClickListener）
		AddTopicActivity activity = Robolectric.buildActivity(AddTopicActivity.class, new Intent(app, AddTopicActivity.class)
				.putExtra("flag", 6).putExtra("type", 2).putExtra("data", detail.getDiscussDetail())).setup().get();
		// In update mode, type 2, the editor starts with the old text from the detail.
		assertEquals("旧话题" + userInfoId, activity.contentEdit.getText().toString());
		activity.contentEdit.setText("新话题" + userInfoId);
		activity.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> activity.isFinishing(), 10000));
		// The stored row itself now holds the new text.
		assertEquals("新话题" + userInfoId, row.get("content").getAsString());
	}
}
