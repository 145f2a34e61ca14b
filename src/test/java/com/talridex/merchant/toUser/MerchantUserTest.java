/*
 * Robolectric tests drive the user-facing merchant screens against the test backend from TestHosts
 * and a local XMPP server. Each test seeds rows into the backend's tables, builds an activity,
 * clicks a view, takes the Intent Robolectric recorded and builds the next screen from it.
 * TestHosts.runUntil polls until asynchronous loads have landed. The fields app, server and me are
 * reset before every test, and the XMPP singleton is disconnected after it. Tests whose screens
 * check for a chat connection call loginChat before opening a page.
 */
package com.talridex.merchant.toUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.activity.R;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.util.PreferenceUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Random;

/** What a user sees of a merchant: the merchant list, a merchant's page, following it, a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class MerchantUserTest {

	/**
	 * Every id, name and content is randomised, because the backend's tables keep rows from
	 * earlier tests: see the count at the start of the merchant paging test.
	 */
	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;
	/**
	 * The logged-in user's id, used as both userId and userInfoId in every request and store
	 * lookup.
	 */
	private int me;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		// nextInt(800000) returns 0..799999, so me falls in 100000..899999, and a new value is
		// drawn for each test.
		me = 100000 + RANDOM.nextInt(800000);
		// Both ids are set because requests can carry either one, and the follow, fans and
		// suggestion checks compare stored rows with me.
		LoginSuccessInfo.getInstance(app).setUserId(me);
		LoginSuccessInfo.getInstance(app).setUserInfoId(me);
	}

	/** A merchant with its owner's user row, as the merchant side leaves them in the store. */
	private JsonObject merchant(int auditStatus) {
		// The owner's id comes from the same range as me, and each merchant gets its own owner.
		int owner = 100000 + RANDOM.nextInt(800000);
		JsonObject user = new JsonObject();
		user.addProperty("userId", owner);
		user.addProperty("userInfoId", owner);
		// Without this user row, lookups by merchantUserInfoId would find no owner for the
		// merchant.
		server.table("user").add(user);
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", server.nextId());
		row.addProperty("merchantUserInfoId", owner);
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		row.addProperty("address", "天河路" + RANDOM.nextInt(1000) + "号");
		// The tests pass 3 for a merchant they expect to see listed and on pages, and 1 for one
		// they expect to be left out.
		row.addProperty("auditStatus", auditStatus);
		server.table("merchant").add(row);
		// Callers add properties such as phone or lat to the returned row after this call, and
		// later expect the pages to show them.
		return row;
	}

	@Test
	public void theListShowsApprovedMerchantsAndARowOpensThatMerchantsPage() throws Exception {
		JsonObject shop = merchant(3);
		JsonObject pending = merchant(1);
		MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
		// The size comparison waits for the adapter to catch up with dataList, not just for the
		// data to arrive, so that getView(0) below sees the row.
		assertTrue(TestHosts.runUntil(() -> list.dataList != null && !list.dataList.isEmpty()
				&& list.listAdapter.getCount() == list.dataList.size(), 10000));
		// The merchant just seeded is expected first, ahead of any approved merchants that earlier
		// tests left in the store.
		assertEquals(shop.get("merchantName").getAsString(), list.dataList.get(0).getMerchantName());
		// Every loaded row is checked, not just the first, so the pending merchant must be missing
		// from the whole page.
		for (int i = 0; i < list.dataList.size(); i++) {
			assertTrue(list.dataList.get(i).getMerchantId() != pending.get("merchantId").getAsInt());
		}

		// getView with a null convertView builds a new row, and clicking it runs the row's
		// handler, which starts the detail screen.
		list.listAdapter.getView(0, null, list.listView).performClick();
		// Robolectric records the start instead of launching. getNextStartedActivity removes the
		// Intent from the record, so a later call returns the next start.
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		// The page is built from the list's own Intent, so it gets exactly the extras the list put
		// there.
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, next).setup().get();
		// The test also waits for the name text, because the view is bound after merchantInfo
		// arrives.
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null
				&& ((android.widget.TextView) page.findViewById(com.talridex.activity.R.id.text_name)).getText().toString().equals(shop.get("merchantName").getAsString()), 10000));
		assertEquals(shop.get("merchantId").getAsInt(), page.merchantInfo.getMerchantId());
	}

	@After
	public void logout() {
		// The XMPP manager is a singleton. Disconnecting it keeps one test's login from reaching
		// the next test.
		XmppConnectionManager.getInstance().disconnect();
	}

	/** Logs the user in to prosody as the app does, so the page's chat-connected checks pass. */
	private void loginChat() throws Exception {
		// This connection only creates the account. It uses its own configuration with security
		// disabled, not the app's.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection plain = new XMPPConnection(config);
		plain.connect();
		// The account name is me and the password is "secret" followed by me, the same pair passed
		// to login below.
		new AccountManager(plain).createAccount(String.valueOf(me), "secret" + me);
		plain.disconnect();
		// The connection goes through the app's manager and login config, so the pages' connection
		// checks see this logged-in connection.
		XMPPConnection connection = XmppConnectionManager.getInstance()
				.connect(app, ReConnectService.getLoginConfig(app));
		connection.connect();
		connection.login(String.valueOf(me), "secret" + me, XmppConnectionManager.appName);
	}

	@Test
	public void followingAndUnfollowingOnTheMerchantPageMovesTheCounts() throws Exception {
		JsonObject shop = merchant(3);
		int merchantId = shop.get("merchantId").getAsInt();
		loginChat();
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null, 10000));
		// The count is read before the click, so the check is relative to whatever a preference
		// value from an earlier test held.
		int before = PreferenceUtil.getPrefs(app).getInt("user_followCount", 0);

		// Each click on the same view flips the follow state: the first click follows and the
		// second unfollows.
		page.findViewById(R.id.layout_follow).performClick();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo.getIsFollow() == 1, 10000));
		// The merchant was created in this test with no fans, so one follow gives exactly 1.
		assertEquals(1, page.merchantInfo.getFansCount());
		assertEquals(before + 1, PreferenceUtil.getPrefs(app).getInt("user_followCount", 0));
		// Exactly one fans row is expected. A second row for the same user would count as 2 and
		// fail here.
		assertEquals(1, followers(merchantId));

		page.findViewById(R.id.layout_follow).performClick();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo.getIsFollow() == 0, 10000));
		assertEquals(0, page.merchantInfo.getFansCount());
		// The unfollow must return both the preference count and the store to where they started.
		assertEquals(before, PreferenceUtil.getPrefs(app).getInt("user_followCount", 0));
		assertEquals(0, followers(merchantId));
	}

	@Test
	public void aUserFollowingAMerchantIsListedAmongTheMerchantsFans() throws Exception {
		JsonObject shop = merchant(3);
		// The fans list shows this nickname, so the user row for me must exist before the
		// merchant's screen loads it.
		JsonObject user = new JsonObject();
		user.addProperty("userId", me);
		user.addProperty("userInfoId", me);
		user.addProperty("nickname", "粉丝" + me);
		server.table("user").add(user);
		loginChat();
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null, 10000));
		page.findViewById(R.id.layout_follow).performClick();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo.getIsFollow() == 1, 10000));

		// the merchant's fans tile, as the merchant's employee with the fans permission opens it
		LoginSuccessInfo.getInstance(app).setMerchantId(shop.get("merchantId").getAsInt());
		// A single permission entry, which the home screen reads to show the fans tile.
		LoginSuccessInfo.getInstance(app).setAuthMap(java.util.Arrays.asList(new com.talridex.entity.Auth(1601, 16, "粉丝", "商户")));
		com.talridex.merchant.MerchantActivity home = Robolectric.buildActivity(com.talridex.merchant.MerchantActivity.class).setup().get();
		// The lambda never returns true, so this call only pumps the looper for 300 ms and lets
		// the home screen finish loading.
		TestHosts.runUntil(() -> false, 300);
		home.findViewById(R.id.merchant_fans_layout).performClick();
		// A further pump lets the fragment transaction started by the click commit before the
		// container is read.
		TestHosts.runUntil(() -> false, 200);
		com.talridex.merchant.MerchantFansFragment fans = (com.talridex.merchant.MerchantFansFragment) home
				.getSupportFragmentManager().findFragmentById(R.id.merchant_fragment_container);
		// The title must show a total of one fan, and the adapter must hold more items than its
		// header and footer views, meaning at least one real row.
		assertTrue(TestHosts.runUntil(() -> "全部粉丝(1)".equals(fans.titleBarView.getSpinner().getText().toString())
				&& fans.listView.getAdapter().getCount() > fans.listView.getHeaderViewsCount() + fans.listView.getFooterViewsCount(), 10000));
		// The first data row sits right after the header views, so its position equals the header
		// count.
		android.view.View row = fans.listView.getAdapter().getView(fans.listView.getHeaderViewsCount(), null, fans.listView);
		assertEquals("粉丝" + me, ((android.widget.TextView) row.findViewById(R.id.adapter_fans_name)).getText().toString());
	}

	@Test
	public void aSuggestionFromTheMerchantPageIsStoredForThatMerchant() throws Exception {
		JsonObject shop = merchant(3);
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null, 10000));
		// The edit button opens a popup menu. Its layout_2 entry starts the suggestion screen.
		page.findViewById(R.id.btn_edit).performClick();
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_2).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		MerchantSuggestActivity suggest = Robolectric.buildActivity(MerchantSuggestActivity.class, next).setup().get();
		// The random suffix makes the content unique, so server.find matches only this submission.
		String content = "希望多些座位" + RANDOM.nextInt(100000);
		((android.widget.EditText) suggest.findViewById(R.id.content)).setText(content);
		suggest.findViewById(R.id.submit).performClick();
		// The submit is asynchronous, so the test polls for the row instead of reading it at once.
		assertTrue(TestHosts.runUntil(() -> server.find("merchantSuggest", "content", content) != null, 10000));
		JsonObject row = server.find("merchantSuggest", "content", content);
		assertEquals(shop.get("merchantId").getAsInt(), row.get("merchantId").getAsInt());
		assertEquals(me, row.get("userInfoId").getAsInt());

		// 我的建议: the suggest screen's title link opens the history, which lists it
		suggest.findViewById(R.id.top_right_text_view).performClick();
		Intent history = Shadows.shadowOf(suggest).getNextStartedActivity();
		android.app.Activity list = Robolectric.buildActivity(
				com.talridex.ui.personal.SuggestListActivity.class, history).setup().get();
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.lv_suggest);
		// The adapter can hold items that are not Suggest, so each item's type is checked before
		// its content is compared. The first match ends the poll.
		assertTrue(TestHosts.runUntil(() -> {
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				Object item = rows.getAdapter().getItem(i);
				if (item instanceof com.talridex.entity.v2.WkReturnUserSuggestListData.Suggest
						&& content.equals(((com.talridex.entity.v2.WkReturnUserSuggestListData.Suggest) item).getContent())) {
					return true;
				}
			}
			return false;
		}, 10000));
	}

	/** A merchant's page as a user opens it, after its information has come back. */
	private MerchantDetailActivity openPage(JsonObject shop) throws Exception {
		// Every page test that clicks a row inside the home tab goes through here. It waits for
		// homeFragment.rootView as well, since those rows live in that view.
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null && page.homeFragment.rootView != null, 10000));
		return page;
	}

	@Test
	public void theDetailsRowShowsTheMerchantsDetailsAndItsMap() throws Exception {
		JsonObject shop = merchant(3);
		// These values are added to the row after merchant() has stored it, and before the page is
		// opened, so the page's load returns them.
		shop.addProperty("phone", "020-" + RANDOM.nextInt(10000000));
		shop.addProperty("lat", 23.13);
		shop.addProperty("lng", 113.32);
		MerchantDetailActivity page = openPage(shop);
		page.homeFragment.rootView.findViewById(R.id.mweek_intro_rl).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		MerchantBaseInfoActivity details = Robolectric.buildActivity(MerchantBaseInfoActivity.class, next).setup().get();
		assertEquals(shop.get("merchantName").getAsString(),
				((android.widget.TextView) details.findViewById(R.id.merchant_name)).getText().toString());
		assertEquals(shop.get("phone").getAsString(),
				((android.widget.TextView) details.findViewById(R.id.phone)).getText().toString());
		assertEquals(shop.get("address").getAsString(),
				((android.widget.TextView) details.findViewById(R.id.address)).getText().toString());

		details.findViewById(R.id.location_layout).performClick();
		Intent map = Shadows.shadowOf(details).getNextStartedActivity();
		assertEquals(com.talridex.ui.nearby.LocalBmapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the merchant's latitude as a double extra, compared within 1e-9.
		assertEquals(23.13, map.getDoubleExtra("latitude", 0), 1e-9);
		// Building the map screen from that Intent checks that it starts with these extras without
		// throwing.
		Robolectric.buildActivity(com.talridex.ui.nearby.LocalBmapActivity.class, map).setup();
	}

	@Test
	public void theNoticeRowListsTheMerchantsAnnouncementsNewestFirst() throws Exception {
		JsonObject shop = merchant(3);
		// Two notices, i = 0 and 1. Their createTime strings differ only in the day digit, so the
		// notice for i = 1 is the later one.
		for (int i = 0; i < 2; i++) {
			JsonObject notify = new JsonObject();
			notify.addProperty("notifyId", server.nextId());
			notify.addProperty("merchantId", shop.get("merchantId").getAsInt());
			notify.addProperty("content", "公告" + i + "-" + RANDOM.nextInt(100000));
			notify.addProperty("createTime", "2026-12-1" + i + " 10:00:00");
			notify.add("imageUrl", new com.google.gson.JsonArray());
			notify.addProperty("url", server.url() + "notify/" + notify.get("notifyId").getAsInt() + ".html");
			notify.addProperty("shortUrl", notify.get("url").getAsString());
			server.table("notify").add(notify);
		}
		MerchantDetailActivity page = openPage(shop);
		page.homeFragment.rootView.findViewById(R.id.mweek_notice_rl).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		MerchantAnnounceActivity announce = Robolectric.buildActivity(MerchantAnnounceActivity.class, next).setup().get();
		assertTrue(TestHosts.runUntil(() -> announce.adapter.getCount() == 2, 10000));
		// The page's notice must equal the first entry in the announcement list. Together with the
		// next check, both show the notice for i = 1, the newest.
		assertEquals(page.merchantInfo.getNotice(),
				((com.talridex.entity.WkReturnNotifyListData.NotifyList) announce.adapter.getItem(0)).getContent());
		assertTrue(page.merchantInfo.getNotice().startsWith("公告1-"));

		// the notice text itself opens that announcement
		page.homeFragment.rootView.findViewById(R.id.mweek_notice_tv).performClick();
		Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(com.talridex.merchant.MerchantAnnounceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The Intent carries the whole NotifyList as a Serializable extra, and its id must match
		// the notice the page shows.
		assertEquals(page.merchantInfo.getNotifyId(), ((com.talridex.entity.WkReturnNotifyListData.NotifyList)
				detail.getSerializableExtra("notifyList")).getNotifyId());
		Robolectric.buildActivity(com.talridex.merchant.MerchantAnnounceDetailActivity.class, detail).setup();
	}

	@Test
	public void thePhotoRowShowsTheMerchantsAlbum() throws Exception {
		JsonObject shop = merchant(3);
		// Five photos, p0 to p4, seeded in that order.
		for (int i = 0; i < 5; i++) {
			JsonObject photo = new JsonObject();
			photo.addProperty("photoId", server.nextId());
			photo.addProperty("merchantId", shop.get("merchantId").getAsInt());
			photo.addProperty("imageUrl", server.url() + "files/p" + i + ".jpg");
			server.table("photo").add(photo);
		}
		MerchantDetailActivity page = openPage(shop);
		// The page's summary holds 4 of the 5 photos.
		assertEquals(4, page.merchantInfo.getPhoto().size());
		page.homeFragment.rootView.findViewById(R.id.mweek_photo_rl).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		MerchantPhotosActivity album = Robolectric.buildActivity(MerchantPhotosActivity.class, next).setup().get();
		// The album has all 5 photos, but the adapter reports 2, because it groups photos into
		// rows of three: 5 photos give 3 + 2 = 2 rows, and 90 photos later give 30.
		assertTrue(TestHosts.runUntil(() -> album.photoList != null && album.photoList.size() == 5
				&& album.photoAdapter.getCount() == 2, 10000));
		// p4, the photo seeded last, comes first.
		assertEquals(server.url() + "files/p4.jpg", album.photoList.get(0).getImageUrl());
	}

	@Test
	public void loadingMoreAnnouncementsAndPhotosAddsEachPageOnce() throws Exception {
		JsonObject shop = merchant(3);
		// 25 notices make one full page of 20 plus a second page of 5. All share a createTime, so
		// their order depends only on the sequence they were seeded in.
		for (int i = 0; i < 25; i++) {
			JsonObject notify = new JsonObject();
			notify.addProperty("notifyId", server.nextId());
			notify.addProperty("merchantId", shop.get("merchantId").getAsInt());
			notify.addProperty("content", "公告" + i);
			notify.addProperty("createTime", "2026-12-14 10:00:00");
			notify.add("imageUrl", new com.google.gson.JsonArray());
			server.table("notify").add(notify);
		}
		// 90 photos make a first page of 80 and a second page of 10.
		for (int i = 0; i < 90; i++) {
			JsonObject photo = new JsonObject();
			photo.addProperty("photoId", server.nextId());
			photo.addProperty("merchantId", shop.get("merchantId").getAsInt());
			photo.addProperty("imageUrl", server.url() + "files/q" + i + ".jpg");
			server.table("photo").add(photo);
		}
		MerchantDetailActivity page = openPage(shop);
		page.homeFragment.rootView.findViewById(R.id.mweek_notice_rl).performClick();
		MerchantAnnounceActivity announce = Robolectric.buildActivity(MerchantAnnounceActivity.class,
				Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(TestHosts.runUntil(() -> announce.adapter.getCount() == 20, 10000));
		// onLoadMore is called directly, as a scroll to the end of the list would.
		announce.onLoadMore();
		assertTrue(TestHosts.runUntil(() -> announce.notifyList.size() == 25, 10000));
		// A pump after the data has arrived. If the second page were appended twice, the adapter
		// count below would show it.
		TestHosts.runUntil(() -> false, 300);
		assertEquals(25, announce.adapter.getCount());
		// Item 24, the last one, is the notice seeded first, so later-seeded notices come first.
		assertEquals("公告0", ((com.talridex.entity.WkReturnNotifyListData.NotifyList) announce.adapter.getItem(24)).getContent());

		page.homeFragment.rootView.findViewById(R.id.mweek_photo_rl).performClick();
		MerchantPhotosActivity album = Robolectric.buildActivity(MerchantPhotosActivity.class,
				Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
		assertTrue(TestHosts.runUntil(() -> album.photoList != null && album.photoList.size() == 80, 10000));
		album.onLoadMore();
		// 90 photos in rows of three give 30 adapter rows.
		assertTrue(TestHosts.runUntil(() -> album.photoAdapter.getCount() == 30, 10000));
		assertEquals(90, album.photoList.size());
	}

	@Test
	public void theTopicsTabListsTheMerchantsTopics() throws Exception {
		JsonObject shop = merchant(3);
		String content = "新品上市" + RANDOM.nextInt(100000);
		JsonObject topic = new JsonObject();
		topic.addProperty("discussId", server.nextId());
		topic.addProperty("userInfoId", shop.get("merchantUserInfoId").getAsInt());
		// The topic is written by the owner's userInfoId with userType 1, so it counts as the
		// merchant's own topic.
		topic.addProperty("userType", 1);
		topic.addProperty("content", content);
		topic.addProperty("updateTime", "2026-12-14 09:00:00");
		topic.add("imageUrl", new com.google.gson.JsonArray());
		server.table("topic").add(topic);
		MerchantDetailActivity page = openPage(shop);
		assertEquals(1, page.merchantInfo.getTopicCount());
		((android.support.v4.view.ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(2);
		assertTrue(TestHosts.runUntil(() -> page.topicFragment.discussList != null
				&& page.topicFragment.discussList.size() == 1, 10000));
		assertEquals(content, page.topicFragment.discussList.get(0).getContent());
	}

	@Test
	public void chatMapAndReportFromThePageOpenTheirScreensForThatMerchant() throws Exception {
		JsonObject shop = merchant(3);
		shop.addProperty("lat", 23.1);
		shop.addProperty("lng", 113.3);
		// The chat button checks for a chat connection, so the test logs in before opening the
		// page.
		loginChat();
		MerchantDetailActivity page = openPage(shop);
		int owner = shop.get("merchantUserInfoId").getAsInt();

		page.findViewById(R.id.layout_emp).performClick();
		Intent chat = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(com.talridex.ui.im.ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the owner's userInfoId as its userId extra, not with the merchant
		// id.
		assertEquals(owner, chat.getIntExtra("userId", 0));
		Robolectric.buildActivity(com.talridex.ui.im.ChatActivity.class, chat).setup();

		page.findViewById(R.id.layout_location).performClick();
		Intent map = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(com.talridex.ui.nearby.LocalBmapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(shop.get("merchantName").getAsString(), map.getStringExtra("name"));

		page.findViewById(R.id.btn_edit).performClick();
		// layout_3 in the same popup menu starts the report screen.
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_3).performClick();
		Intent report = Shadows.shadowOf(page).getNextStartedActivity();
		assertEquals(com.talridex.activity.ReportActivity.class.getName(), report.getComponent().getClassName());
		// The complaint info goes to the report screen as a Serializable. It names the owner as
		// the user reported and the merchant id as its typeId.
		com.talridex.entity.WkSubmitComplaintInfo info = (com.talridex.entity.WkSubmitComplaintInfo) report.getSerializableExtra("info");
		assertEquals(owner, info.getBeInformerUserInfoId());
		assertEquals(shop.get("merchantId").getAsInt(), info.getTypeId());
		android.app.Activity reportPage = Robolectric.buildActivity(com.talridex.activity.ReportActivity.class, report).setup().get();
		reportPage.findViewById(R.id.submit).performClick();
		assertTrue(TestHosts.runUntil(() -> {
			for (JsonObject row : server.table("complaint")) {
				// The stored complaint is expected with type 4, and with the same merchant and
				// owner as the info passed in.
				if (row.get("typeId").getAsInt() == shop.get("merchantId").getAsInt() && row.get("type").getAsInt() == 4
						&& row.get("beInformerUserInfoId").getAsInt() == owner) {
					return true;
				}
			}
			return false;
		}, 10000));
	}

	@Test
	public void loadingMoreMerchantsContinuesAfterTheRowsAlreadyShown() throws Exception {
		// Approved merchants from earlier tests are still in the store, so they are counted first.
		int approved = 0;
		for (JsonObject row : server.table("merchant")) {
			approved += row.get("auditStatus").getAsInt() == 3 ? 1 : 0;
		}
		// The store is topped up to at least 25 approved merchants. If 25 or more are already
		// there, no merchant is added.
		for (; approved < 25; approved++) {
			merchant(3);
		}
		// approved changes inside the loop, so the lambdas below need this unchanging copy.
		int total = approved;
		MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
		// A first page holds 20 rows.
		assertTrue(TestHosts.runUntil(() -> list.dataList != null && list.dataList.size() == 20, 10000));
		list.onLoadMore();
		// A second page brings the total to 40 at most: with 25 approved it stops at 25, and with
		// 60 it stops at 40.
		assertTrue(TestHosts.runUntil(() -> list.dataList.size() == Math.min(40, total), 10000));
		java.util.Set<Integer> ids = new java.util.HashSet<Integer>();
		for (int i = 0; i < list.dataList.size(); i++) {
			ids.add(list.dataList.get(i).getMerchantId());
		}
		// A set the same size as the list means no merchant was loaded twice across the two pages.
		assertEquals(list.dataList.size(), ids.size());
	}

	/**
	 * Counts the fans rows that link me to the merchant, so a duplicate follow row would return
	 * more than 1.
	 */
	private int followers(int merchantId) {
		int count = 0;
		for (JsonObject row : server.table("fans")) {
			if (row.get("merchantId").getAsInt() == merchantId && row.get("userInfoId").getAsInt() == me) {
				count++;
			}
		}
		return count;
	}
}
