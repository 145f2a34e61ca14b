/*
 * Robolectric tests for the signed-in user's own lists: posted experiences and questions, browsing
 * history, topics, shares, followed merchants and the topic picker. Each test picks a random
 * userInfoId in hosts() and writes its data to the shared backend either through AddExpActivity
 * (post) or straight through WkApi or RequestApi calls. It then builds the list screen and polls
 * its public fields with TestHosts.runUntil until the background load fills them. Several tests
 * press a row's views through adapter.getView and check the list or the stored data afterwards;
 * one counts registered refresh receivers before and after each screen's lifecycle.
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

/** One's own lists: experiences or questions posted, and the browsing history written by the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private Application app;
	private int userInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		// The range is 100000 to 899999; a fresh id per test keeps its posts apart from other
		// tests' rows in the backend shared by the run.
		userInfoId = 100000 + new Random().nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
	}

	/** An experience (flag 1) or question (flag 2) written and sent from the editor, once it has closed. */
	private AddExpActivity post(int flag, String content) throws Exception {
		// The flag extra picks the post kind. Clicking the title bar's top-right text sends, and
		// the wait ends only when the editor closes after the save.
		AddExpActivity add = Robolectric.buildActivity(AddExpActivity.class,
				new Intent(app, AddExpActivity.class).putExtra("flag", flag)).setup().get();
		add.contentEdit.setText(content);
		add.titleBar.findViewById(com.talridex.activity.R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> add.isFinishing(), 10000));
		// The closed editor is returned so callers can read the detail screen it started.
		return add;
	}

	@Test
	public void openingAPostedExperienceWritesHistoryWhichCanBeDeleted() throws Exception {
		String content = "足迹" + userInfoId;
		AddExpActivity add = post(1, content);
		// The editor's next started activity is the detail intent; building it is what writes the
		// history entry.
		Intent detail = Shadows.shadowOf(add).getNextStartedActivity();
		Robolectric.buildActivity(ExperienceDetailsActivity.class, detail).setup();
		// Polls the history DAO, since the detail screen writes it in the background; a match on
		// content picks this test's entry.
		assertTrue(TestHosts.runUntil(() -> com.talridex.data.CollectDao.getInstance(app).getHistoryList().stream()
				.anyMatch(c -> content.equals(c.getContent())), 10000));

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
				new Intent(app, HistoryActivity.class)).setup().get();
		// Waits until the history screen's adapter exists and holds exactly one entry.
		assertTrue(TestHosts.runUntil(() -> history.adapter != null && history.collects.size() == 1, 5000));
		android.widget.FrameLayout parent = new android.widget.FrameLayout(history);
		// The row is built with a FrameLayout as parent and then added to it before the long
		// press.
		android.view.View row = history.adapter.getView(0, null, parent);
		parent.addView(row);
		row.performLongClick();
		// Runs the looper for about 200 ms so the long-press dialog is shown before it is read.
		TestHosts.runUntil(() -> false, 200);
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.talridex.activity.R.id.confirmButton).performClick();
		TestHosts.runUntil(() -> false, 200);
		// The confirm button must empty both the screen's list and the DAO's stored history.
		assertTrue(history.collects.isEmpty());
		assertTrue(com.talridex.data.CollectDao.getInstance(app).getHistoryList().isEmpty());
	}

	@Test
	public void withNoSdCardTheHistoryIsKeptInTheAppsOwnFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The user id is set to userInfoId so the file checked at the end is named after it.
		LoginSuccessInfo.getInstance(app).setUserId(userInfoId);
		// the database manager is made once per process; this test's app context takes it anew
		java.lang.reflect.Field manager = com.talridex.db.DatabaseManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		// The DAO is released too, so its next getInstance is built on the fresh database manager.
		com.talridex.data.CollectDao.getInstance(app).releaseInstance();
		String content = "无卡" + userInfoId;
		AddExpActivity add = post(1, content);
		Robolectric.buildActivity(ExperienceDetailsActivity.class, Shadows.shadowOf(add).getNextStartedActivity()).setup();
		assertTrue(TestHosts.runUntil(() -> com.talridex.data.CollectDao.getInstance(app).getHistoryList().stream()
				.anyMatch(c -> content.equals(c.getContent())), 10000));
		// With the card unmounted the history file is expected under the app's files directory,
		// named by the user id.
		assertTrue(new java.io.File(app.getFilesDir(), String.valueOf(userInfoId)).exists());
	}

	@Test
	public void myExperienceListShowsWhatIPostedOfTheAskedKindOnly() throws Exception {
		// One question (flag 2) and one experience (flag 1) are posted; the flag 2 list must hold
		// exactly the question.
		post(2, "提问" + userInfoId);
		post(1, "经历" + userInfoId);

		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 2)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.experiences != null && list.experiences.size() == 1, 10000));
		assertEquals("提问" + userInfoId, list.experiences.get(0).getContent());
	}

	@Test
	public void aTextPostsRowInMyExperiencesShowsItsTextAndName() throws Exception {
		post(1, "文字" + userInfoId);

		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 1)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.experiences.size() == 1, 10000));
		android.view.View row = list.adapter.getView(0, null, list.listView);
		for (int id : new int[] { com.talridex.activity.R.id.iv_exper_list_img, com.talridex.activity.R.id.tv_exper_list_details_title,
				com.talridex.activity.R.id.tv_exper_list_time, com.talridex.activity.R.id.tv_exper_item_date }) {
			// Walks from each view up through its parents to the row and checks that every level
			// is visible, so a hidden container fails even if the view itself is marked visible.
			for (android.view.View v = row.findViewById(id); v != row; v = (android.view.View) v.getParent()) {
				assertEquals(android.view.View.VISIBLE, v.getVisibility());
			}
		}
		assertEquals("文字" + userInfoId, ((android.widget.TextView) row.findViewById(
				com.talridex.activity.R.id.tv_exper_list_details_title)).getText().toString());
		// Appending "" turns the user name into a string, so a null name would be expected as the
		// text "null".
		assertEquals(list.experiences.get(0).getUserName() + "", ((android.widget.TextView) row.findViewById(
				com.talridex.activity.R.id.tv_exper_list_time)).getText().toString());
	}

	@Test
	public void theCollectIconOfARowInMyExperiencesCollectsIt() throws Exception {
		post(1, "收藏" + userInfoId);

		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 1)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.experiences.size() == 1, 10000));
		// The row's iv_exper_list_comment view collects the post; the wait ends when the first
		// item's isCollect becomes 1.
		list.adapter.getView(0, null, list.listView).findViewById(com.talridex.activity.R.id.iv_exper_list_comment).performClick();
		assertTrue(TestHosts.runUntil(() -> list.experiences.get(0).getIsCollect() == 1, 10000));
	}

	@Test
	public void collectingAfterLoadingMoreReloadsMyExperiencesFromTheTop() throws Exception {
		// 21 posts are made straight through the API, one more than the first page holds, so the
		// list needs one load-more.
		for (int i = 0; i < 21; i++) {
			com.talridex.api.WkApi.postAndParse(app, "experience/experience_save.do", new com.google.gson.Gson().toJson(
					new com.talridex.entity.WKSubmitAddExperienceInfo(userInfoId, 0, 0, 1, "", "第" + i + "条", "", 0, "",
							new java.util.ArrayList<String>(), "", new java.util.ArrayList<Integer>(),
							new java.util.ArrayList<Integer>(), 0, 0, new java.util.ArrayList<String>())),
					com.talridex.entity.WkReturnExperienceDetailUrlData.class);
		}
		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 1)).setup().get();
		// The first page holds 20 of the 21 posts; onLoadMore brings the list to 21.
		assertTrue(TestHosts.runUntil(() -> list.experiences.size() == 20, 10000));
		list.onLoadMore();
		assertTrue(TestHosts.runUntil(() -> list.experiences.size() == 21, 10000));
		list.adapter.getView(0, null, list.listView).findViewById(com.talridex.activity.R.id.iv_exper_list_comment).performClick();
		// After collecting, the list is expected back at 20 items with the first one collected,
		// showing it reloaded the first page rather than keeping both pages.
		assertTrue(TestHosts.runUntil(() -> list.experiences.size() == 20 && list.experiences.get(0).getIsCollect() == 1, 10000));
	}

	@Test
	public void pullingAListDownPastItsHeaderSaysReleaseToRefresh() throws Exception {
		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class,
				new Intent(app, ExpListActivity.class).putExtra("flag", 1)).setup().get();
		android.widget.ListView view = list.listView;
		android.widget.TextView tip = (android.widget.TextView) ((android.widget.HeaderViewListAdapter) view.getAdapter())
				.getView(0, null, view).findViewById(com.talridex.activity.R.id.header_tip_text);
		String refreshing = app.getString(com.talridex.activity.R.string.refreshing);
		// Waits until the header's tip leaves the refreshing text, that is until the initial load
		// has ended, so the pull starts from idle.
		assertTrue(TestHosts.runUntil(() -> !refreshing.equals(tip.getText().toString()), 10000));
		long now = android.os.SystemClock.uptimeMillis();
		// A down at y 10 then a move to y 20 (10 px) keeps the idle text; a move to y 3000 passes
		// the header and shows release-to-refresh. All events share one timestamp.
		view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 10, 20, 0));
		assertEquals(app.getString(com.talridex.activity.R.string.refresh_idle), tip.getText().toString());
		view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 10, 3000, 0));
		assertEquals(app.getString(com.talridex.activity.R.string.release_to_refresh), tip.getText().toString());
	}

	private static long refreshReceivers() {
		// Counts the app's registered receivers whose filter holds the refresh_AllPage action.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction("refresh_AllPage")).count();
	}

	@Test
	public void myListsAndThePagesTheyOpenLeaveNoReceiverWhenClosed() throws Exception {
		AddExpActivity add = post(1, "关闭" + userInfoId);
		Intent detail = Shadows.shadowOf(add).getNextStartedActivity();

		long before = refreshReceivers();
		// Five screens: the detail screen opened from the post, the experience list, collects,
		// topics and the photo pager.
		for (Intent screen : new Intent[] { detail, new Intent(app, ExpListActivity.class).putExtra("flag", 1),
				new Intent(app, CollectListActivity.class), new Intent(app, TopicListActivity.class),
				new Intent(app, com.talridex.activity.ImageViewPhotoPageActivity.class) }) {
			org.robolectric.android.controller.ActivityController<?> page = Robolectric.buildActivity(
					(Class<? extends android.app.Activity>) Class.forName(screen.getComponent().getClassName()), screen).setup();
			// Each screen runs the looper for about 300 ms before being paused, stopped and
			// destroyed, then the count must match the one taken before; the class name is the
			// failure message.
			TestHosts.runUntil(() -> false, 300);
			page.pause().stop().destroy();
			assertEquals(screen.getComponent().getClassName(), before, refreshReceivers());
		}
	}

	@Test
	public void myTopicListShowsTheTopicsIPosted() throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", userInfoId);
		submit.addProperty("content", "我的话题" + userInfoId);
		// Saves one topic for this user straight through the API; the topic list must then hold
		// exactly that one.
		com.talridex.api.WkApi.postAndParse(app, "topic/topic_save.do", submit.toString(), JsonObject.class);
		TopicListActivity list = Robolectric.buildActivity(TopicListActivity.class,
				new Intent(app, TopicListActivity.class)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.topics != null && list.topics.size() == 1, 10000));
		assertEquals("我的话题" + userInfoId, list.topics.get(0).getContent());
	}

	@Test
	public void myShareListShowsWhatIShared() throws Exception {
		JsonObject post = new JsonObject();
		post.addProperty("type", 1);
		// The post belongs to another user id, userInfoId + 1, and is then shared by this user.
		post.addProperty("userInfoId", userInfoId + 1);
		post.addProperty("content", "被分享" + userInfoId);
		com.talridex.api.WkApi.postAndParse(app, "experience/experience_save.do", post.toString(), JsonObject.class);
		JsonObject row = TestHosts.backend().find("experience", "content", "被分享" + userInfoId);
		// 分享成功后 ShareDialog 提交的内容（ShareRequestTask）
		com.talridex.entity.WkSubmitShareCollectInfo share = new com.talridex.entity.WkSubmitShareCollectInfo(userInfoId, 1,
				row.get("experienceId").getAsInt(), "", row.get("url").getAsString(), "被分享" + userInfoId, 1, "", "",
				userInfoId + 1);
		com.talridex.api.WkApi.queryStatus(app, "experience/experience_shareAndCollection.do", new com.google.gson.Gson().toJson(share));

		ShareListActivity list = Robolectric.buildActivity(ShareListActivity.class,
				new Intent(app, ShareListActivity.class)).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.shares != null && list.shares.size() == 1, 10000));
		// The share list's single item points at the shared experience through its typeId.
		assertEquals(row.get("experienceId").getAsInt(), list.shares.get(0).getTypeId());
	}

	@Test
	public void followedMerchantsAreListedAndUnfollowedFromTheList() throws Exception {
		JsonObject merchant = new JsonObject();
		int merchantId = TestHosts.backend().nextId();
		merchant.addProperty("merchantId", merchantId);
		merchant.addProperty("merchantName", "商户" + userInfoId);
		merchant.addProperty("auditStatus", 3);
		// The merchant table is changed, and later read, while holding the backend object's
		// monitor.
		synchronized (TestHosts.backend()) {
			TestHosts.backend().table("merchant").add(merchant);
		}
		// Follows the merchant for this user before the account is created and logged in.
		com.talridex.api.RequestApi.attentionMerchant(app, merchantId, userInfoId);
		// 取消关注要已连上聊天服务器（prosody）并登录
		org.jivesoftware.smack.ConnectionConfiguration config = new org.jivesoftware.smack.ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(org.jivesoftware.smack.ConnectionConfiguration.SecurityMode.disabled);
		org.jivesoftware.smack.XMPPConnection account = new org.jivesoftware.smack.XMPPConnection(config);
		account.connect();
		new org.jivesoftware.smack.AccountManager(account).createAccount(String.valueOf(userInfoId), "secret" + userInfoId);
		account.disconnect();
		// Same login sequence as the merchant tests: preference keys first, then loadLoginConfig,
		// then connect and login through the shared manager.
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", userInfoId)
				.putString("user_login_name", String.valueOf(userInfoId))
				.putString("user_login_password", "secret" + userInfoId).commit();
		com.talridex.service.ReConnectService.loadLoginConfig(app);
		org.jivesoftware.smack.XMPPConnection connection = com.talridex.xmpp.XmppConnectionManager.getInstance()
				.connect(app, com.talridex.service.ReConnectService.getLoginConfig(app));
		connection.connect();
		connection.login(String.valueOf(userInfoId), "secret" + userInfoId, com.talridex.xmpp.XmppConnectionManager.appName);
		// userInfoId is set again after the login steps, just before the list is built.
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
		try {
			AttenMerchantListActivity list = Robolectric.buildActivity(AttenMerchantListActivity.class,
					new Intent(app, AttenMerchantListActivity.class)).setup().get();
			// Waits until the adapter shows the one followed merchant, then checks its name.
			assertTrue(TestHosts.runUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
			assertEquals("商户" + userInfoId, list.merchants.get(0).getMerchantName());

			android.view.View row = list.adapter.getView(0, null, list.listView);
			// The row's extra layout unfollows; the list must empty and no fans row may remain for
			// this user.
			row.findViewById(com.talridex.activity.R.id.supplier_merchant_list_layoutExtra).performClick();
			assertTrue(TestHosts.runUntil(() -> list.merchants.isEmpty(), 10000));
			synchronized (TestHosts.backend()) {
				assertFalse(TestHosts.backend().table("fans").stream().anyMatch(f -> f.get("userInfoId").getAsInt() == userInfoId));
			}
		} finally {
			// The shared connection is closed even when an assertion above fails, so later tests
			// start logged out.
			com.talridex.xmpp.XmppConnectionManager.getInstance().disconnect();
		}
	}

	@Test
	public void theTopicPickerFindsATopicAndPutsItIntoTheNewTopic() throws Exception {
		JsonObject submit = new JsonObject();
		submit.addProperty("userInfoId", userInfoId + 1);
		// Another user's topic text wraps a tag in # marks; the picker should find that tag by its
		// inner text.
		submit.addProperty("content", "去 #露营" + userInfoId + "# 了");
		com.talridex.api.WkApi.postAndParse(app, "topic/topic_save.do", submit.toString(), JsonObject.class);

		AddTopicActivity add = Robolectric.buildActivity(AddTopicActivity.class,
				new Intent(app, AddTopicActivity.class).putExtra("flag", 6)).setup().get();
		add.findViewById(com.talridex.activity.R.id.imageButton_searchTopic).performClick();
		// The search button starts the picker for a result; its intent is read and used to build
		// the picker.
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(add).getNextStartedActivityForResult();
		assertEquals(SearchTopicInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
		SearchTopicInfoActivity picker = Robolectric.buildActivity(SearchTopicInfoActivity.class, asked.intent).setup().get();
		picker.searchEdit.setText("露营" + userInfoId);
		// Waits until the search results hold an entry with no letter whose title is the searched
		// tag.
		assertTrue(TestHosts.runUntil(() -> picker.topics.stream().anyMatch(t -> t.getLetter() == null
				&& ("露营" + userInfoId).equals(t.getTitle())), 10000));
		// at ends at the first entry without a letter; for example, a lettered entry at 0 and the
		// tag at 1 gives 1.
		int at = 0;
		while (picker.topics.get(at).getLetter() != null) {
			at++;
		}
		// The click position is one past that index, so in the example above position 2 is
		// clicked.
		picker.onItemClick(picker.listView, null, at + 1, 0);
		assertTrue(picker.isFinishing());
		Intent result = Shadows.shadowOf(picker).getResultIntent();
		// The picker returns the title wrapped in # marks and finishes.
		assertEquals("#露营" + userInfoId + "#", result.getStringExtra("title"));
		// The result is delivered back to the editor with request code 6, and the tag must then
		// appear in its text.
		Shadows.shadowOf(add).receiveResult(asked.intent, 6, result);
		assertTrue(add.contentEdit.getText().toString().contains("#露营" + userInfoId + "#"));
	}
}
