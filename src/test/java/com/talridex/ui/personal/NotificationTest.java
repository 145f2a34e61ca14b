/*
 * Checks the notification hub, its per-type badges and lists, comment paging and replying, and the
 * notification switches, all against the in-process BackendServer. The login method stores the
 * user id in preferences and builds the session from that config before any screen opens. Tests
 * then insert experience, topic, comment and mark rows straight into the backend tables. The hub
 * counts only notice types whose switch is on and hides a badge again after its list has been
 * opened, so tests flip switches, open each list, and then rebuild the hub to see the cleared
 * badges. List sizes are measured without header and footer rows.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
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

import java.util.List;
import java.util.Random;

/** The notification hub, the comment notices and the notification switches, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private Application app;
	private BackendServer server;
	private int userInfoId;

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The shared backend; tests write rows straight into its tables instead of calling the
		// API.
		server = TestHosts.backend();
		userInfoId = 100000 + new Random().nextInt(800000);
		// Both user-id keys are written before getLoginConfig reads the preferences, so the
		// session built from that config carries this user.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("user_id", userInfoId).putInt("user_infoId", userInfoId).commit();
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
	}

	/** An experience of the logged-in user, the target of the notices. */
	private int ownExperience() {
		// Bypasses the API so the experience exists with a known id and owner without a save
		// request.
		int experienceId = server.nextId();
		JsonObject exp = new JsonObject();
		exp.addProperty("experienceId", experienceId);
		exp.addProperty("userInfoId", userInfoId);
		exp.addProperty("title", "exp " + experienceId);
		exp.addProperty("updateTime", "2026-12-14 00:00:00");
		server.table("experience").add(exp);
		return experienceId;
	}

	private void comment(int experienceId, int from, String text) {
		JsonObject row = new JsonObject();
		row.addProperty("commentId", server.nextId());
		row.addProperty("type", 1);
		// Type 1 with typeId set to the experience's id ties the comment to that experience.
		row.addProperty("typeId", experienceId);
		row.addProperty("userInfoId", from);
		row.addProperty("name", "u" + from);
		row.addProperty("content", text);
		row.addProperty("createTime", "2026-12-13 10:00:00");
		server.table("comment").add(row);
	}

	@Test
	public void hubCountsEachTypeAndTheCommentListShowsOthersComments() throws Exception {
		int experienceId = ownExperience();
		comment(experienceId, userInfoId + 1, "nice");
		comment(experienceId, userInfoId + 2, "great");
		// The user's own comment must not be counted, so the comment badge is expected to read 2,
		// not 3.
		comment(experienceId, userInfoId, "my own reply");
		JsonObject praise = new JsonObject();
		praise.addProperty("userInfoId", userInfoId);
		praise.addProperty("type", 2);
		// A notice row of type 2 for this user is what the praise badge below counts as 1.
		server.table("notice").add(praise);

		// 通知开关默认全关：打开评论和赞
		NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
		// Every switch starts off, so the comment and praise switches are clicked on and saved.
		assertTrue(!((CompoundButton) settings.findViewById(R.id.sbtn_comment_notice)).isChecked());
		settings.findViewById(R.id.sbtn_comment_notice).performClick();
		settings.findViewById(R.id.sbtn_praise_notice).performClick();
		settings.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(settings.isFinishing());
		// The switches are saved to the "NotificationSetting" preferences, which the hub reads.
		assertTrue(app.getSharedPreferences("NotificationSetting", 0).getBoolean("sbtncommentnotice", false));

		NotificationActivity hub = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		TextView comments = (TextView) hub.findViewById(R.id.tv_comment);
		assertTrue(TestHosts.runUntil(() -> comments.getVisibility() == View.VISIBLE, 10000));
		assertEquals("2", comments.getText().toString());
		assertEquals("1", ((TextView) hub.findViewById(R.id.tv_praise)).getText().toString());
		// The useful switch stayed off, so its badge stays invisible.
		assertEquals(View.INVISIBLE, hub.findViewById(R.id.tv_useful).getVisibility());

		hub.findViewById(R.id.rl_comment).performClick();
		Intent next = Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(NotificationCommentActivity.class.getName(), next.getComponent().getClassName());
		// The comment list is opened with flag 3.
		assertEquals(3, next.getIntExtra("flag", 0));
		NotificationCommentActivity list = Robolectric.buildActivity(NotificationCommentActivity.class, next).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.discover_listview);
		assertTrue(TestHosts.runUntil(() -> listView.getAdapter() != null
				&& listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() == 2, 10000));

		// 看过以后评论数清零，赞还在
		NotificationActivity back = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		// After the comment list has been opened, a new hub hides the comment badge while the
		// praise badge stays visible.
		assertTrue(TestHosts.runUntil(() -> back.findViewById(R.id.tv_comment).getVisibility() == View.INVISIBLE, 10000));
		assertEquals(View.VISIBLE, back.findViewById(R.id.tv_praise).getVisibility());
	}

	private static int rows(ListView listView) {
		// Returns -1 before an adapter exists, so a poll for a count cannot match before loading;
		// header and footer rows are left out of the count.
		return listView.getAdapter() == null ? -1
				: listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	@Test
	public void theOtherNoticeListsShowWhatOthersDidToMyPosts() throws Exception {
		int other = userInfoId + 1;
		JsonObject fan = new JsonObject();
		fan.addProperty("userInfoId", other);
		fan.addProperty("nickname", "fan" + other);
		server.table("user").add(fan);
		int experienceId = ownExperience();
		int discussId = server.nextId();
		JsonObject topic = new JsonObject();
		topic.addProperty("discussId", discussId);
		topic.addProperty("userInfoId", userInfoId);
		server.table("topic").add(topic);
		// Each entry is {table, type, typeId}: praise of the experience (type 1) and of the topic
		// (type 6), a collect of the experience and a share of the topic, all by the other user.
		String[][] marks = { { "praise", "1", "" + experienceId }, { "praise", "6", "" + discussId },
				{ "collect", "1", "" + experienceId }, { "share", "6", "" + discussId } };
		for (String[] m : marks) {
			JsonObject row = new JsonObject();
			row.addProperty("type", Integer.parseInt(m[1]));
			row.addProperty("typeId", Integer.parseInt(m[2]));
			row.addProperty("userInfoId", other);
			server.table(m[0]).add(row);
		}
		// The four switches are turned on directly in the preferences instead of through the
		// settings screen.
		app.getSharedPreferences("NotificationSetting", 0).edit().putBoolean("sbtnusefulnotice", true)
				.putBoolean("sbtnzangnotice", true).putBoolean("sbtncollectnotice", true)
				.putBoolean("sbtnsharenotice", true).commit();

		NotificationActivity hub = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		int[] badges = { R.id.tv_useful, R.id.tv_praise, R.id.tv_collection, R.id.tv_share };
		int[] entries = { R.id.rl_useful, R.id.rl_praise, R.id.rl_collection, R.id.rl_share };
		List<Class<? extends NotificationListActivity>> screens = java.util.Arrays.asList(NotificationUsefulActivity.class, NotificationPraiseActivity.class,
				NotificationCollectActivity.class, NotificationShareActivity.class);
		// The share badge is the last of the four, so the test waits for it before reading all
		// four.
		assertTrue(TestHosts.runUntil(() -> hub.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE, 10000));
		for (int i = 0; i < 4; i++) {
			assertEquals("1", ((TextView) hub.findViewById(badges[i])).getText().toString());
			hub.findViewById(entries[i]).performClick();
			Intent next = Shadows.shadowOf(hub).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			NotificationListActivity list = Robolectric.buildActivity(screens.get(i), next).setup().get();
			ListView listView = (ListView) list.findViewById(R.id.discover_listview);
			// The screen's name is the failure message, so it is clear which of the four lists did
			// not load its single row.
			assertTrue(screens.get(i).getSimpleName(), TestHosts.runUntil(() -> rows(listView) == 1, 10000));
			// With one row loaded, the empty-state layout must be hidden.
			assertEquals(View.GONE, list.emptyLayout.getVisibility());
		}

		// 看过以后四种都清零
		NotificationActivity back = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		// Rebuilding the hub after all four lists have been opened must show every badge hidden.
		assertTrue(TestHosts.runUntil(() -> back.findViewById(R.id.tv_useful).getVisibility() == View.INVISIBLE
				&& back.findViewById(R.id.tv_share).getVisibility() == View.INVISIBLE, 10000));
	}

	@Test
	public void commentNoticesLoadMoreFromTheRowsAlreadyShown() throws Exception {
		int experienceId = ownExperience();
		// 21 comments: the first page shows 20 and one is left for the next page.
		for (int i = 0; i < 21; i++) {
			comment(experienceId, userInfoId + 1, "c" + i);
		}
		NotificationCommentActivity list = Robolectric.buildActivity(NotificationCommentActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.discover_listview);
		assertTrue(TestHosts.runUntil(() -> rows(listView) == 20, 10000));
		// 加载更多：从已有的 20 条往后取
		list.onLoadMore();
		// The second page must add exactly the single remaining comment.
		assertTrue(TestHosts.runUntil(() -> rows(listView) == 21, 10000));
	}

	@Test
	public void aCommentIsAnsweredFromItsNotice() throws Exception {
		int experienceId = ownExperience();
		String asked = "问" + userInfoId;
		comment(experienceId, userInfoId + 1, asked);
		NotificationCommentActivity list = Robolectric.buildActivity(NotificationCommentActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.discover_listview);
		assertTrue(TestHosts.runUntil(() -> rows(listView) == 1, 10000));
		// The first data row sits after any header rows; its action icon opens the reply popup.
		listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView).findViewById(R.id.action_icon).performClick();
		// A fixed pause, so the popup is showing before the test reads it as the latest one.
		TestHosts.runUntil(() -> false, 300);
		PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.input_edit)).setText("答" + userInfoId);
		popup.getContentView().findViewById(R.id.send_button).performClick();
		assertTrue(TestHosts.runUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The reply is stored in the list of the answered comment on the server, not as a new
		// top-level comment.
		assertTrue(server.find("comment", "content", asked).get("list").toString().contains("答" + userInfoId));
	}
}
