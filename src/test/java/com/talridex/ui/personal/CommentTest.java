/*
 * Exercises writing and reading comments against the backend. Each test seeds an experience or a
 * topic owned by another user and drives CommentActivity through the send button in its title bar,
 * using type 1 for experiences, type 6 for topics and the item's id as typeId. It then opens the
 * matching comment list screen to read the saved comment back. The last test replies to a seeded
 * comment through the list's reply popup and reopens the list to find the reply nested under it.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.ExperienceListData;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;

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

/** Comments: written on an experience, then read back in its comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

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

	@Test
	public void aCommentOnAnExperienceIsSavedCountedAndListed() throws Exception {
		BackendServer s = TestHosts.backend();
		// nextId keeps the item's id apart from the rows other tests add.
		int experienceId = s.nextId();
		JsonObject experience = new JsonObject();
		experience.addProperty("experienceId", experienceId);
		experience.addProperty("userInfoId", userInfoId + 1);
		experience.addProperty("updateTime", "2026-12-14 00:00:00");
		experience.addProperty("content", "有评论的体验");
		synchronized (s) {
			s.table("experience").add(experience);
		}
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app, CommentActivity.class).putExtra("type", 1).putExtra("typeId", experienceId))
				.setup().get();
		// A first send with an empty edit box must only show the empty-content toast.
		activity.titleBar.findViewById(R.id.top_right_text_view).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		// The text carries the user id, so it is unique across tests that share the backend.
		String text = "评论" + userInfoId;
		activity.commentEdit.setText(text);
		activity.titleBar.findViewById(R.id.top_right_text_view).performClick();
		// A successful send finishes the activity within 10 s.
		assertTrue(TestHosts.runUntil(() -> activity.isFinishing(), 10000));
		// The result intent hands the commented item's id back as typeId.
		assertEquals(experienceId, Shadows.shadowOf(activity).getResultIntent().getIntExtra("typeId", 0));
		// Reads the same object that was added to the table: commentCount was absent and must now
		// be 1, so this relies on the backend updating rows in place.
		assertEquals(1, experience.get("commentCount").getAsInt());

		// The list screen is given only the experience id in its data extra.
		ExperienceListData data = new ExperienceListData();
		data.setExperienceId(experienceId);
		CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				new Intent(app, CommentListActivity.class).putExtra("data", data)).setup().get();
		// comments fills asynchronously; exactly one comment, the one just written, is expected.
		assertTrue(TestHosts.runUntil(() -> list.comments != null && list.comments.size() == 1, 5000));
		assertEquals(text, list.comments.get(0).getContent());
		// The comment must be attributed to the logged-in user.
		assertEquals(userInfoId, list.comments.get(0).getUserInfoId());
	}

	@Test
	public void aCommentOnATopicIsSavedAndListedInTheTopicsCommentList() throws Exception {
		BackendServer s = TestHosts.backend();
		int discussId = s.nextId();
		JsonObject topic = new JsonObject();
		topic.addProperty("discussId", discussId);
		topic.addProperty("userInfoId", userInfoId + 1);
		topic.addProperty("content", "有评论的话题");
		synchronized (s) {
			s.table("topic").add(topic);
		}
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(app, CommentActivity.class).putExtra("type", 6).putExtra("typeId", discussId))
				.setup().get();
		String text = "话题评论" + userInfoId;
		activity.commentEdit.setText(text);
		activity.titleBar.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> activity.isFinishing(), 10000));
		// As with experiences, the topic object added to the table must now hold a commentCount of
		// 1.
		assertEquals(1, topic.get("commentCount").getAsInt());

		// Gson turns the topic row into a DiscussDetail, so the list screen gets the backend's
		// fields, including the id, as its data extra.
		com.talridex.entity.WkReturnDiscussDetailData.DiscussDetail data = new com.google.gson.Gson().fromJson(topic,
				com.talridex.entity.WkReturnDiscussDetailData.DiscussDetail.class);
		TopicCommentListActivity list = Robolectric.buildActivity(TopicCommentListActivity.class,
				new Intent(app, TopicCommentListActivity.class).putExtra("data", data)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.comments != null && list.comments.size() == 1, 5000));
		assertEquals(text, list.comments.get(0).getContent());
	}

	@Test
	public void aReplyToAnExperienceCommentIsListedWhenTheCommentsAreOpenedAgain() throws Exception {
		BackendServer s = TestHosts.backend();
		int experienceId = s.nextId();
		JsonObject experience = new JsonObject();
		experience.addProperty("experienceId", experienceId);
		experience.addProperty("userInfoId", userInfoId + 1);
		experience.addProperty("updateTime", "2026-12-14 00:00:00");
		// The seeded comment is by the other user on this experience and starts with an empty
		// reply list.
		JsonObject comment = new JsonObject();
		comment.addProperty("commentId", s.nextId());
		comment.addProperty("type", 1);
		comment.addProperty("typeId", experienceId);
		comment.addProperty("userInfoId", userInfoId + 1);
		comment.addProperty("userName", "u" + (userInfoId + 1));
		comment.addProperty("content", "有人回吗");
		comment.add("list", new com.google.gson.JsonArray());
		synchronized (s) {
			s.table("experience").add(experience);
			s.table("comment").add(comment);
		}
		ExperienceListData data = new ExperienceListData();
		data.setExperienceId(experienceId);
		CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				new Intent(app, CommentListActivity.class).putExtra("data", data)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.comments != null && list.comments.size() == 1, 5000));
		// The thumb view in the first comment row opens the reply input; the row is built with a
		// null parent.
		list.commentAdapter.getView(0, null, null).findViewById(R.id.exp_list_item_thumb).performClick();
		// Fixed 300 ms pause for the popup to appear before it is fetched.
		TestHosts.runUntil(() -> false, 300);
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		String text = "回复" + userInfoId;
		((EditText) popup.getContentView().findViewById(R.id.input_edit)).setText(text);
		popup.getContentView().findViewById(R.id.send_button).performClick();
		// Success is judged by the latest toast text within 10 s.
		assertTrue(TestHosts.runUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// A second list screen loads again from the backend, so the reply shows only if it was
		// stored.
		CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class,
				new Intent(app, CommentListActivity.class).putExtra("data", data)).setup().get();
		// Still one top-level comment, which now holds one reply in its list.
		assertTrue(TestHosts.runUntil(() -> again.comments != null && again.comments.size() == 1
				&& again.comments.get(0).getList().size() == 1, 5000));
		assertEquals(text, again.comments.get(0).getList().get(0).getContent());
	}
}
