/*
 * Drives the experience and topic detail screens under Robolectric against the test backend. Each
 * test posts content through WkApi with the random user id baked into its text, finds the
 * resulting server row, and opens the detail activity with the extras that row supplies. Link taps
 * are simulated by fetching the page the WebView last loaded and handing a matching href to the
 * WebView's own client. The activity that tap starts is then built and polled until its list
 * loads. The setup method must run first, because praise, collect and report rows are checked
 * against the user id it stores.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The detail screens of an experience and a topic: their page, praise, collect, edit, delete and the lists their links open. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	private Application app;
	/**
	 * The logged-in user for this test; the authors of other users' posts are derived from it as
	 * userInfoId + 1 to + 3, so they never equal the viewer.
	 */
	private int userInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Called before the user id is stored and before any test sends a request.
		TestHosts.pointApp(app);
		// nextInt(800000) yields 0..799999, so ids fall in 100000..899999 and content strings that
		// embed them rarely match rows left by other tests.
		userInfoId = 100000 + new Random().nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
	}

	/** An experience posted by the given user through the app's API, as its row on the server. */
	private JsonObject postExperience(int author, String content, int typeId) throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("type", 1);
		submit.addProperty("userInfoId", author);
		submit.addProperty("content", content);
		submit.addProperty("typeId", typeId);
		// The parsed response is not used; the row is found on the server by its content instead,
		// which is why every content string carries the random user id and must be unique.
		WkApi.postAndParse(app, "experience/experience_save.do", submit.toString(), JsonObject.class);
		return TestHosts.backend().find("experience", "content", content);
	}

	/** The server's collect row of (experience, user), or null. */
	private static JsonObject collectOf(int experienceId, int user) throws Exception {
		// The backend object is the lock, so this scan of the collect table does not interleave
		// with other code that synchronizes on it.
		synchronized (TestHosts.backend()) {
			for (JsonObject mark : TestHosts.backend().table("collect")) {
				// The experience id is stored in the row's typeId, and both it and the user must
				// match, so another user's collect of the same experience is not counted.
				if (mark.get("typeId").getAsInt() == experienceId && mark.get("userInfoId").getAsInt() == user) {
					return mark;
				}
			}
		}
		// Null means "not collected"; the uncollect test relies on this.
		return null;
	}

	/** The detail screen as AddExpHandler opens it, once the detail has loaded. */
	private ExperienceDetailsActivity openExperience(JsonObject row) throws Exception {
		// The publisher id decides which menu the tests meet: the owner's, where the second entry
		// edits and the third deletes, or another user's, where the second entry toggles collect.
		Intent intent = new Intent(app, ExperienceDetailsActivity.class).putExtra("flag", 1)
				.putExtra("experienceId", row.get("experienceId").getAsInt())
				.putExtra("publisherUserInfoId", row.get("userInfoId").getAsInt())
				.putExtra("detailsUrl", row.get("url").getAsString());
		ExperienceDetailsActivity detail = Robolectric.buildActivity(ExperienceDetailsActivity.class, intent).setup().get();
		// The menu actions and assertions below read experienceData, so the test waits up to 10 s
		// for the detail request to fill it.
		assertTrue(TestHosts.runUntil(() -> detail.experienceData != null, 10000));
		return detail;
	}

	/** The page that the WebView loaded, fetched from where it points. */
	private static String pageOf(WebView webView) throws Exception {
		// The shadow WebView renders nothing, so the page is fetched again over the network from
		// the last URL it was asked to load.
		String url = Shadows.shadowOf(webView).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// Decoded as UTF-8 so the Chinese content strings can be searched in it.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The first link of the page containing the word, tapped: handed to the WebView's client. */
	private static void tapLink(WebView webView, String page, String word) {
		// Captures the whole href value that contains the word; quoting makes characters such as
		// "." and "?" in "bigPic-shown.jsp?pos=1" match literally. For
		// href="x/praiseDetail.do?id=5", group 1 is "x/praiseDetail.do?id=5".
		Matcher link = Pattern.compile("href=\"([^\"]*" + Pattern.quote(word) + "[^\"]*)\"").matcher(page);
		assertTrue(word, link.find());
		// "&amp;" is turned back into "&" because HTML attributes escape it, while
		// shouldOverrideUrlLoading, where the app turns links into activities, gets the raw URL.
		Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1).replace("&amp;", "&"));
	}

	@Test
	public void praisingAnExperienceFromItsPageListsMeAsFindingItUseful() throws Exception {
		// The author is a different user, so praising is not of one's own post.
		JsonObject row = postExperience(userInfoId + 1, "详情" + userInfoId, 0);
		ExperienceDetailsActivity detail = openExperience(row);
		String page = pageOf(detail.webView);
		assertTrue(page.contains("详情" + userInfoId));

		detail.labelOne.performClick();
		// labelOne shows the praise count, so a text of "1" means the server confirmed the praise.
		assertTrue(TestHosts.runUntil(() -> "1".equals(detail.labelOne.getText().toString()), 10000));
		// Read from the row returned when the experience was posted, and expected to show the
		// praise the server recorded.
		assertEquals(1, row.get("praiseCount").getAsInt());

		// The praise link of the page must start UsefulActivity, whose list then holds exactly the
		// viewer.
		tapLink(detail.webView, page, "praiseDetail.do");
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(UsefulActivity.class.getName(), next.getComponent().getClassName());
		UsefulActivity useful = Robolectric.buildActivity(UsefulActivity.class, next).setup().get();
		assertTrue(TestHosts.runUntil(() -> useful.usefulList != null && useful.usefulList.size() == 1, 10000));
		assertEquals(userInfoId, useful.usefulList.get(0).getUserInfoId());
	}

	@Test
	public void collectingAnotherUsersExperienceFromTheMenuThenUncollecting() throws Exception {
		JsonObject row = postExperience(userInfoId + 1, "收藏" + userInfoId, 0);
		ExperienceDetailsActivity detail = openExperience(row);
		// For another user's experience, the second menu entry toggles collect; the same entry is
		// clicked again below to undo it.
		detail.popupView.findViewById(R.id.rlayout_two).performClick();
		assertTrue(TestHosts.runUntil(() -> detail.experienceData.getIsCollect() == 1, 10000));
		assertNotNull(collectOf(row.get("experienceId").getAsInt(), userInfoId));

		detail.popupView.findViewById(R.id.rlayout_two).performClick();
		// Uncollecting must both clear the flag on the screen and remove the server's collect row.
		assertTrue(TestHosts.runUntil(() -> detail.experienceData.getIsCollect() == 0, 10000));
		assertNull(collectOf(row.get("experienceId").getAsInt(), userInfoId));
	}

	@Test
	public void theOwnerEditsAnExperienceFromItsMenu() throws Exception {
		// The viewer is the author here, so the second menu entry opens the editor instead of
		// collecting.
		JsonObject row = postExperience(userInfoId, "原文" + userInfoId, 0);
		ExperienceDetailsActivity detail = openExperience(row);
		detail.popupView.findViewById(R.id.rlayout_two).performClick();
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(AddExpActivity.class.getName(), next.getComponent().getClassName());
		// The detail screen closes itself when it hands over to the editor.
		assertTrue(detail.isFinishing());

		AddExpActivity edit = Robolectric.buildActivity(AddExpActivity.class, next).setup().get();
		assertEquals("原文" + userInfoId, edit.contentEdit.getText().toString());
		edit.contentEdit.setText("改过" + userInfoId);
		// The title bar's right-hand text is the submit action; the screen finishes once the save
		// succeeds.
		edit.titleBar.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> edit.isFinishing(), 10000));
		assertEquals("改过" + userInfoId, row.get("content").getAsString());
	}

	@Test
	public void theOwnerDeletesAnExperienceAfterConfirming() throws Exception {
		JsonObject row = postExperience(userInfoId, "删除" + userInfoId, 0);
		ExperienceDetailsActivity detail = openExperience(row);
		// The third entry of the owner's menu deletes; nothing changes until the confirmation
		// dialog's positive button is pressed.
		detail.popupView.findViewById(R.id.rlayout_three).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> detail.isFinishing(), 10000));
		assertNull(TestHosts.backend().find("experience", "experienceId", row.get("experienceId").getAsInt()));
	}

	@Test
	public void theMoreLinkListsOtherExperiencesOfTheSameKind() throws Exception {
		// The random kind keeps other runs' experiences out of the list; the third post uses
		// typeId + 1 so that one must be excluded.
		int typeId = 50 + new Random().nextInt(100000);
		JsonObject other = postExperience(userInfoId + 2, "相关" + userInfoId, typeId);
		// The list is expected to hold only the first post: the open experience itself and the
		// other kind are left out.
		JsonObject row = postExperience(userInfoId + 1, "本条" + userInfoId, typeId);
		postExperience(userInfoId + 3, "无关" + userInfoId, typeId + 1);
		ExperienceDetailsActivity detail = openExperience(row);
		tapLink(detail.webView, pageOf(detail.webView), "moreExperience.do");
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(RelatedExpActivity.class.getName(), next.getComponent().getClassName());
		RelatedExpActivity related = Robolectric.buildActivity(RelatedExpActivity.class, next).setup().get();
		// The test waits for a non-empty list before checking its size, so a list that is still
		// loading does not pass as size 1.
		assertTrue(TestHosts.runUntil(() -> related.relatedList != null && !related.relatedList.isEmpty(), 10000));
		assertEquals(1, related.relatedList.size());
		assertEquals(other.get("experienceId").getAsInt(), related.relatedList.get(0).getExperienceId());
	}

	@Test
	public void praisingATopicFromItsDetailListsMeAmongThoseWhoPraised() throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", userInfoId + 1);
		submit.addProperty("content", "话题详情" + userInfoId);
		WkApi.postAndParse(app, "topic/topic_save.do", submit.toString(), JsonObject.class);
		// The topic's id is its discussId, passed to the screen as the topicId extra.
		JsonObject row = TestHosts.backend().find("topic", "content", "话题详情" + userInfoId);
		Intent intent = new Intent(app, TopicDetailsActivity.class).putExtra("topicId", row.get("discussId").getAsInt())
				.putExtra("detailsUrl", row.get("url").getAsString());
		TopicDetailsActivity detail = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> detail.discussDetail != null, 10000));
		String page = pageOf(detail.webView);
		assertTrue(page.contains("话题详情" + userInfoId));

		detail.labelOne.performClick();
		// Unlike the experience test, this waits on the server row's praise count rather than on
		// the label text.
		assertTrue(TestHosts.runUntil(() -> row.get("praiseCount").getAsInt() == 1, 10000));
		tapLink(detail.webView, page, "praiseDetail.do");
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(PraiseActivity.class.getName(), next.getComponent().getClassName());
		PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, next).setup().get();
		assertTrue(TestHosts.runUntil(() -> praise.praiseList != null && praise.praiseList.size() == 1, 10000));
		assertEquals(userInfoId, praise.praiseList.get(0).getUserInfoId());
	}

	@Test
	public void reportingAnExperienceFromTheShareSheetKeepsTheComplaint() throws Exception {
		JsonObject row = postExperience(userInfoId + 1, "举报" + userInfoId, 0);
		ExperienceDetailsActivity detail = openExperience(row);
		// iconThree opens the share sheet as a PopupWindow, taken below as the latest one the app
		// showed.
		detail.iconThree.performClick();
		android.widget.PopupWindow sheet = Shadows.shadowOf(app).getLatestPopupWindow();
		android.widget.GridView grid = (android.widget.GridView) sheet.getContentView().findViewById(R.id.share_gridview);
		// 分享面板的最后一格是举报
		grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
		// The report screen is not started at once, so the test peeks without consuming until it
		// appears and then takes it.
		assertTrue(TestHosts.runUntil(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null, 5000));
		Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(com.talridex.activity.ReportActivity.class.getName(), next.getComponent().getClassName());

		Activity report = Robolectric.buildActivity(com.talridex.activity.ReportActivity.class, next).setup().get();
		((android.widget.RadioButton) report.findViewById(R.id.rdo_rumour)).setChecked(true);
		report.findViewById(R.id.submit).performClick();
		com.talridex.stub.BackendServer backend = TestHosts.backend();
		// The complaint row refers to the experience through typeId.
		assertTrue(TestHosts.runUntil(() -> backend.find("complaint", "typeId", row.get("experienceId").getAsInt()) != null, 10000));
		JsonObject complaint = backend.find("complaint", "typeId", row.get("experienceId").getAsInt());
		assertEquals(userInfoId, complaint.get("informerUserInfoId").getAsInt());
		// The rumour choice made above is expected to be stored as complaintType 4, and the
		// informer is the logged-in user.
		assertEquals(4, complaint.get("complaintType").getAsInt());
	}

	@Test
	public void thePicturesAndVideoOfAnExperienceOpenFromItsPage() throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("type", 1);
		submit.addProperty("userInfoId", userInfoId + 1);
		submit.addProperty("content", "图片" + userInfoId);
		// Two image names and a video name are sent with the post, so the page carries two picture
		// links and a video link.
		com.google.gson.JsonArray images = new com.google.gson.JsonArray();
		images.add("a" + userInfoId + ".jpg");
		images.add("b" + userInfoId + ".jpg");
		submit.add("imgList", images);
		submit.addProperty("videoUrl", "v" + userInfoId + ".mp4");
		WkApi.postAndParse(app, "experience/experience_save.do", submit.toString(), JsonObject.class);
		ExperienceDetailsActivity detail = openExperience(TestHosts.backend().find("experience", "content", "图片" + userInfoId));
		String page = pageOf(detail.webView);

		tapLink(detail.webView, page, "bigPic-shown.jsp?pos=1");
		Intent pictures = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(com.talridex.activity.ImageViewPageActivity.class.getName(), pictures.getComponent().getClassName());
		Activity viewer = Robolectric.buildActivity(com.talridex.activity.ImageViewPageActivity.class, pictures).setup().get();
		// The pos=1 link opens the viewer on "2/2", so pos counts from zero and points at the
		// second of the two pictures.
		assertEquals("2/2", ((android.widget.TextView) viewer.findViewById(R.id.vp_picselect_id)).getText().toString());

		tapLink(detail.webView, page, "video.jsp");
		Intent video = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(com.talridex.activity.WebViewVideoActivity.class.getName(), video.getComponent().getClassName());
		// Only the end of the path is checked, because the app may put its own prefix before the
		// video name.
		assertTrue(video.getStringExtra("path").endsWith("v" + userInfoId + ".mp4"));
		// Built only to prove that the video screen starts with that intent.
		Robolectric.buildActivity(com.talridex.activity.WebViewVideoActivity.class, video).setup();
	}
}
