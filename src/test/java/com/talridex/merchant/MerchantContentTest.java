/*
 * Checks what the merchant home's content tiles load and refuse, against the stub backend. Before
 * each test the static "instance" fields of the screen classes are cleared and a new merchant row
 * is stored. Each test seeds backend tables with row, builds a MerchantActivity carrying the
 * merchant id and chosen permissions, clicks a tile and takes the fragment from the container.
 * Assertions cover the backend tables, including rows the app deletes, and the lists the screens
 * keep.
 */
package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.Auth;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The merchant home's content tiles: fans, announcements, the album and customer feedback. */
@RunWith(RobolectricTestRunner.class)
public class MerchantContentTest {

	/**
	 * Used only for distinct names and ids, never for values a test checks.
	 */
	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;
	private int merchantId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		// each test opens its own merchant home: the screens' singletons start afresh
		for (Class<?> type : new Class<?>[] { MerchantMainFragment.class, MerchantFansFragment.class,
				MerchantAnnounceFragment.class, MerchantPhotosFragment.class,
				MerchantTransactionFragment.class }) {
			// A listed class without an "instance" field makes setup throw, so a singleton can
			// never silently survive.
			java.lang.reflect.Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			// The target is null because the field is static.
			field.set(null, null);
		}
		// A new merchant id per test keeps seeded rows apart between tests.
		merchantId = server.nextId();
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", merchantId);
		row.addProperty("merchantUserInfoId", 100000 + RANDOM.nextInt(800000));
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		// Audit status 3 is stored as given.
		row.addProperty("auditStatus", 3);
		server.table("merchant").add(row);
	}

	/** The merchant home of a logged-in merchant employee holding these permissions (authId, moduleId). */
	private MerchantActivity home(int... auths) throws Exception {
		// Only the merchant id and permissions are set; user ids are left as the singleton already
		// holds them.
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(app);
		info.setMerchantId(merchantId);
		List<Auth> list = new ArrayList<Auth>();
		for (int auth : auths) {
			// The module is the id divided by 100: 1001 falls in module 10.
			list.add(new Auth(auth, auth / 100, "权限" + auth, "商户"));
		}
		info.setAuthMap(list);
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		// Gives the home's first loads 300 ms before the test clicks.
		TestHosts.runUntil(() -> false, 300);
		return home;
	}

	/**
	 * Alternating name and value pairs; Number values stay numeric and others are cast to String,
	 * and the stored object is returned.
	 */
	private JsonObject row(String table, Object... fields) {
		JsonObject row = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] instanceof Number) {
				row.addProperty((String) fields[i], (Number) fields[i + 1]);
			} else {
				row.addProperty((String) fields[i], (String) fields[i + 1]);
			}
		}
		server.table(table).add(row);
		return row;
	}

	@Test
	public void fansTileListsTheFansAndDropsEmptyGroups() throws Exception {
		int full = server.nextId();
		int empty = server.nextId();
		// One group with a fan and one group without any.
		row("fansGroup", "groupId", full, "merchantId", merchantId, "name", "老客");
		row("fansGroup", "groupId", empty, "merchantId", merchantId, "name", "空组");
		String name = "粉丝" + RANDOM.nextInt(100000);
		row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", full, "userId", 1, "name", name);
		// A second fan with group id 0 belongs to no group, yet still counts in the list.
		row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", 0, "userId", 2, "name", "散客");

		MerchantActivity home = home(1601);
		home.findViewById(R.id.merchant_fans_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantFansFragment fans = (MerchantFansFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertNotNull(fans);
		// Both fans are listed, whether or not they belong to a group.
		assertTrue(TestHosts.runUntil(() -> fans.adapter != null && fans.adapter.getCount() == 2, 10000));
		// Loading the tile deletes the empty group from the backend, while the group that has a
		// fan stays.
		assertTrue(TestHosts.runUntil(() -> server.find("fansGroup", "groupId", empty) == null, 10000));
		assertNotNull(server.find("fansGroup", "groupId", full));
	}

	private MerchantAnnounceFragment announceTile(MerchantActivity home, int notices) throws Exception {
		home.findViewById(R.id.merchant_announce_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantAnnounceFragment announce = (MerchantAnnounceFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertNotNull(announce);
		// Waits until the list holds exactly the expected number of notices.
		assertTrue(TestHosts.runUntil(() -> announce.notifies.size() == notices, 10000));
		return announce;
	}

	@Test
	public void announcementPublishedFromTheTileJoinsTheList() throws Exception {
		row("notify", "notifyId", server.nextId(), "merchantId", merchantId, "content", "旧公告", "createTime", "2026-12-01 10:00:00");
		// Permission 1002 next to 1001 allows publishing.
		MerchantActivity home = home(1001, 1002);
		MerchantAnnounceFragment announce = announceTile(home, 1);

		announce.getView().findViewById(R.id.btn_right).performClick();
		// The right button starts the create screen from the home.
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantCreateAnnounceActivity.class.getName(), next.getComponent().getClassName());
		MerchantCreateAnnounceActivity create = Robolectric.buildActivity(MerchantCreateAnnounceActivity.class, next).setup().get();
		String content = "新品上市" + RANDOM.nextInt(100000);
		((EditText) create.findViewById(R.id.announce_content)).setText(content);
		create.findViewById(R.id.top_right_text_view).performClick();
		// The new notice is stored under this merchant.
		assertTrue(TestHosts.runUntil(() -> server.find("notify", "content", content) != null, 10000));
		assertEquals(merchantId, server.find("notify", "content", content).get("merchantId").getAsInt());
		assertTrue(TestHosts.runUntil(create::isFinishing, 10000));
		// The published notice joins the list at the top, next to the older one.
		assertTrue(TestHosts.runUntil(() -> announce.notifies.size() == 2
				&& content.equals(announce.notifies.get(0).getContent()), 10000));
	}

	@Test
	public void employeeWithoutThePublishPermissionIsRefused() throws Exception {
		row("notify", "notifyId", server.nextId(), "merchantId", merchantId, "content", "旧公告", "createTime", "2026-12-01 10:00:00");
		// Only 1001 is held, so publishing is refused.
		MerchantActivity home = home(1001);
		MerchantAnnounceFragment announce = announceTile(home, 1);

		announce.getView().findViewById(R.id.btn_right).performClick();
		// Nothing is started and the no-permission toast shows.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());
		assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumEditDeletesTheTappedPhoto() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			// Three photos, p0 to p2, in order of creation.
			ids.add(row("photo", "photoId", server.nextId(), "merchantId", merchantId,
					"imageUrl", server.url() + "files/p" + i + ".jpg").get("photoId").getAsInt());
		}
		// Permissions 1501 and 1503.
		MerchantActivity home = home(1501, 1503);
		home.findViewById(R.id.merchant_album_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantPhotosFragment album = (MerchantPhotosFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertTrue(TestHosts.runUntil(() -> album.photos.size() == 3, 10000));

		// The title bar's right text starts the edit screen.
		album.getView().findViewById(R.id.top_right_text_view).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantEditPhotosActivity.class.getName(), next.getComponent().getClassName());
		MerchantEditPhotosActivity edit = Robolectric.buildActivity(MerchantEditPhotosActivity.class, next).setup().get();
		// The edit screen builds its adapter once its load finishes.
		assertTrue(TestHosts.runUntil(() -> edit.photoAdapter != null, 10000));
		TestHosts.runUntil(() -> false, 200);
		// the newest photo comes first
		edit.listView.findViewById(R.id.adapter_edit_photo1).performClick();
		// The confirm button deletes the marked photos.
		edit.findViewById(R.id.edit_photos_confirm).performClick();
		// Only p2 is deleted; p0 and p1 remain.
		assertTrue(TestHosts.runUntil(() -> server.find("photo", "photoId", ids.get(2)) == null, 10000));
		assertNotNull(server.find("photo", "photoId", ids.get(0)));
		assertNotNull(server.find("photo", "photoId", ids.get(1)));
		// The album's own list drops to two.
		assertTrue(TestHosts.runUntil(() -> album.photos.size() == 2, 10000));
	}

	@Test
	public void feedbackListsOnlyTheSuggestionsNotYetAnswered() throws Exception {
		int open = row("merchantSuggest", "suggestId", server.nextId(), "merchantId", merchantId, "userInfoId", 7,
				"content", "上菜太慢", "suggestCreateTime", "2026-12-01 10:00:00").get("suggestId").getAsInt();
		int answered = row("merchantSuggest", "suggestId", server.nextId(), "merchantId", merchantId, "userInfoId", 8,
				"content", "停车难", "suggestCreateTime", "2026-12-01 11:00:00").get("suggestId").getAsInt();
		// A reply row marks the second suggestion as answered.
		row("suggestReply", "merchantSuggestId", answered, "userInfoId", 9, "userType", 1, "content", "已扩建车位",
				"createTime", "2026-12-02 09:00:00");
		// Permission 1201 alone lets the feedback list be read.
		MerchantActivity home = home(1201);
		home.findViewById(R.id.merchant_trans_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantTransactionFragment transaction = (MerchantTransactionFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);

		transaction.getView().findViewById(R.id.fragment_transation_msg_togglecontent1).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantFeedBackActivity.class.getName(), next.getComponent().getClassName());
		MerchantFeedBackActivity feedback = Robolectric.buildActivity(MerchantFeedBackActivity.class, next).setup().get();
		// Only the suggestion without a reply is listed.
		assertTrue(TestHosts.runUntil(() -> feedback.suggests != null && feedback.suggests.size() == 1, 10000));
		assertEquals(open, feedback.suggests.get(0).getSuggestId());
	}
}
