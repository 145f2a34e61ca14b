/*
 * Tests edits made from the merchant home's tiles against the stub backend, with no XMPP login.
 * Before each test the static "instance" fields of five screen classes are cleared by reflection
 * and a new merchant row is added. Each test then builds a MerchantActivity for an employee
 * holding only the permissions it names. Tests seed tables with row and tap through fan menus,
 * announcement detail and editor, album paging and upload, and feedback replies. They check both
 * backend rows and the screens' own lists; started activities are taken from Robolectric shadows
 * and built by hand, and results are delivered with receiveResult.
 */
package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Changing what the merchant home's tiles hold: fans, announcements, the album, customer feedback. */
@RunWith(RobolectricTestRunner.class)
public class MerchantContentEditTest {

	/**
	 * Shared by all tests; it only supplies distinct numbers and names, never anything a test
	 * asserts on.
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
			// getDeclaredField throws if a listed class has no field named "instance", which fails
			// setup rather than leaving a stale singleton.
			java.lang.reflect.Field field = type.getDeclaredField("instance");
			// setAccessible lets the write succeed whatever the field's declared access; passing
			// null as the target writes the static field.
			field.setAccessible(true);
			field.set(null, null);
		}
		// The merchant id comes from the backend's sequence, so seeded rows of one test never
		// match another test's merchant.
		merchantId = server.nextId();
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", merchantId);
		// The user info id is random between 100000 and 899999, and the name is "店" plus a number
		// below 100000.
		row.addProperty("merchantUserInfoId", 100000 + RANDOM.nextInt(800000));
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		row.addProperty("auditStatus", 3);
		server.table("merchant").add(row);
	}

	/** The merchant home of a logged-in merchant employee holding these permissions. */
	private MerchantActivity home(int... auths) throws Exception {
		// The login info is one object per app, so each call overwrites the merchant id, user ids
		// and permissions of any earlier call.
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(app);
		info.setMerchantId(merchantId);
		// User id and user info id are drawn separately from 200000 to 999999, so they usually
		// differ.
		info.setUserId(200000 + RANDOM.nextInt(800000));
		info.setUserInfoId(200000 + RANDOM.nextInt(800000));
		List<Auth> list = new ArrayList<Auth>();
		for (int auth : auths) {
			// The module is the permission id divided by 100: 1603 falls in module 16.
			list.add(new Auth(auth, auth / 100, "权限" + auth, "商户"));
		}
		info.setAuthMap(list);
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		// Gives the home's first loads 300 ms to run before the test starts clicking.
		TestHosts.runUntil(() -> false, 300);
		return home;
	}

	/**
	 * Fields alternate name and value: a Number value is stored as a number and anything else is
	 * cast to String, so a non-String value throws ClassCastException and an odd count runs past
	 * the array.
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
		// Returns the very object placed in the table, so a test can watch the server change it,
		// as fanMenuMovesTheFanToTheChosenGroup does with groupId.
		return row;
	}

	private MerchantFansFragment fansTile(MerchantActivity home, int fans) throws Exception {
		home.findViewById(R.id.merchant_fans_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantFansFragment fragment = (MerchantFansFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		// Waits until the adapter exists and holds exactly the expected number of fans.
		assertTrue(TestHosts.runUntil(() -> fragment.adapter != null && fragment.adapter.getCount() == fans, 10000));
		// A further pause lets the list lay out its rows, so a row's views can be found inside
		// listView.
		TestHosts.runUntil(() -> false, 200);
		return fragment;
	}

	@Test
	public void fanMenuMovesTheFanToTheChosenGroup() throws Exception {
		int regulars = server.nextId();
		int vips = server.nextId();
		// Two fan groups, with one fan in each; the fan in regulars is the one expected to move.
		row("fansGroup", "groupId", regulars, "merchantId", merchantId, "name", "老客");
		row("fansGroup", "groupId", vips, "merchantId", merchantId, "name", "贵宾");
		JsonObject moving = row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", regulars,
				"userId", 1, "name", "粉丝甲");
		row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", vips, "userId", 2, "name", "粉丝乙");
		// Permissions 1601 and 1603; the adapter must show both fans.
		MerchantFansFragment fans = fansTile(home(1601, 1603), 2);

		// findViewById on the list returns the first matching view, i.e. the first row's action
		// button.
		fans.listView.findViewById(R.id.adapter_fans_action).performClick();
		// menu1 in the action menu opens the group chooser dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.menu1).performClick();
		TestHosts.runUntil(() -> false, 200);
		Dialog choose = ShadowDialog.getLatestDialog();
		ListView groups = (ListView) choose.findViewById(R.id.list_view_fans_classify);
		// The chooser's rows follow the fragment's groupNames without the "全部粉丝" entry, so a copy
		// without it gives each group's index; header views are added to get the list position,
		// e.g. index 1 and no header gives position 1.
		List<String> names = new ArrayList<String>(fans.groupNames);
		names.remove("全部粉丝");
		groups.performItemClick(null, groups.getHeaderViewsCount() + names.indexOf("贵宾"), 0);
		choose.findViewById(R.id.button_dialog_confirm).performClick();
		// Polls the stored row itself until its groupId becomes vips.
		assertTrue(TestHosts.runUntil(() -> moving.get("groupId").getAsInt() == vips, 10000));
		// A move changes the fan's group but not the number of fans in the list.
		assertEquals(2, fans.fansList.size());
	}

	@Test
	public void fanMenuRemovesTheFan() throws Exception {
		int group = server.nextId();
		row("fansGroup", "groupId", group, "merchantId", merchantId, "name", "老客");
		int removed = row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", group,
				"userId", 1, "name", "粉丝甲").get("fansId").getAsInt();
		int kept = row("fans", "fansId", server.nextId(), "merchantId", merchantId, "groupId", group,
				"userId", 2, "name", "粉丝乙").get("fansId").getAsInt();
		// Permissions 1601 and 1602 for this test.
		MerchantFansFragment fans = fansTile(home(1601, 1602), 2);

		fans.listView.findViewById(R.id.adapter_fans_action).performClick();
		// menu2 asks for removal and the confirm dialog's positive button carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.menu2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// Only the tapped fan's row disappears from the backend.
		assertTrue(TestHosts.runUntil(() -> server.find("fans", "fansId", removed) == null, 10000));
		assertNotNull(server.find("fans", "fansId", kept));
		// The local list shrinks to the remaining fan as well.
		assertTrue(TestHosts.runUntil(() -> fans.fansList.size() == 1 && fans.fansList.get(0).getFansId() == kept, 10000));
	}

	@Test
	public void announcementEditedFromItsDetailShowsThere() throws Exception {
		JsonObject notify = row("notify", "notifyId", server.nextId(), "merchantId", merchantId, "content", "旧公告",
				"createTime", "2026-12-01 10:00:00");
		// An empty image list and a page url on the backend; notifyId prints as a plain number, so
		// id 42 gives "notify/42.html?download=1".
		notify.add("imageUrl", new JsonArray());
		notify.addProperty("url", server.url() + "notify/" + notify.get("notifyId") + ".html?download=1");
		// Permissions 1001 and 1004.
		MerchantActivity home = home(1001, 1004);
		home.findViewById(R.id.merchant_announce_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantAnnounceFragment announce = (MerchantAnnounceFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertTrue(TestHosts.runUntil(() -> announce.notifies.size() == 1, 10000));
		TestHosts.runUntil(() -> false, 200);

		// The child at the header count is the first data row, skipping any header views.
		announce.listView.getChildAt(announce.listView.getHeaderViewsCount()).performClick();
		// The detail screen is started through the application, so the intent is read from the
		// application's shadow.
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(MerchantAnnounceDetailActivity.class.getName(), next.getComponent().getClassName());
		MerchantAnnounceDetailActivity detail = Robolectric.buildActivity(MerchantAnnounceDetailActivity.class, next).setup().get();
		// The second entry of the detail's title menu opens the editor.
		detail.popupWindow.getContentView().findViewById(R.id.view_title_menu_layout2).performClick();
		Intent edit = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MerchantUpdateAnnounceActivity.class.getName(), edit.getComponent().getClassName());
		MerchantUpdateAnnounceActivity update = Robolectric.buildActivity(MerchantUpdateAnnounceActivity.class, edit).setup().get();
		String content = "营业时间调整" + RANDOM.nextInt(100000);
		((EditText) update.findViewById(R.id.announce_content)).setText(content);
		update.findViewById(R.id.top_right_text_view).performClick();
		// Polls the stored notify object until its content matches the edited text.
		assertTrue(TestHosts.runUntil(() -> content.equals(notify.get("content").getAsString()), 10000));
		assertTrue(TestHosts.runUntil(update::isFinishing, 10000));

		// the editor's result reloads the detail from the server
		Shadows.shadowOf(detail).receiveResult(edit, Shadows.shadowOf(update).getResultCode(), null);
		assertTrue(TestHosts.runUntil(() -> content.equals(detail.notifyItem.getContent()), 10000));
	}

	@Test
	public void announcementListLoadsTheRowsAfterThoseShown() throws Exception {
		// the list asks for the rows after those it holds (an offset), twenty at a time
		for (int i = 0; i < 25; i++) {
			// Twenty-five rows, 公告0 to 公告24, all with the same creation time.
			row("notify", "notifyId", server.nextId(), "merchantId", merchantId, "content", "公告" + i,
					"createTime", "2026-12-01 10:00:00");
		}
		MerchantActivity home = home(1001);
		home.findViewById(R.id.merchant_announce_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantAnnounceFragment announce = (MerchantAnnounceFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		// The first load holds twenty rows.
		assertTrue(TestHosts.runUntil(() -> announce.notifies.size() == 20, 10000));

		announce.onLoadMore();
		assertTrue(TestHosts.runUntil(() -> announce.notifies.size() == 25, 10000));
		// The first page held 公告24 down to 公告5, so index 19 is 公告5; the five rows appended after
		// it end with 公告0 at index 24.
		assertEquals("公告0", announce.notifies.get(24).getContent());
		assertEquals("公告5", announce.notifies.get(19).getContent());
	}

	@Test
	public void albumLoadsThePhotosAfterTheFirstEighty() throws Exception {
		// Eighty-three photos, a0 to a82, each pointing at a file on the backend.
		for (int i = 0; i < 83; i++) {
			row("photo", "photoId", server.nextId(), "merchantId", merchantId, "imageUrl", server.url() + "files/a" + i + ".jpg");
		}
		MerchantActivity home = home(1501);
		home.findViewById(R.id.merchant_album_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantPhotosFragment album = (MerchantPhotosFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		// The first load stops at eighty photos.
		assertTrue(TestHosts.runUntil(() -> album.photos.size() == 80, 10000));

		album.onLoadMore();
		// Loading more appends the remaining three, ending with the oldest, a0.
		assertTrue(TestHosts.runUntil(() -> album.photos.size() == 83, 10000));
		assertEquals(server.url() + "files/a0.jpg", album.photos.get(82).getImageUrl());
		// The adapter reports 28 items for 83 photos, which is 83 divided by 3 rounded up.
		assertEquals(28, album.adapter.getCount());
	}

	@Test
	public void albumUploadsThePhotosPickedFromTheAlbum() throws Exception {
		// Permissions 1501 and 1502.
		MerchantActivity home = home(1501, 1502);
		home.findViewById(R.id.merchant_album_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantPhotosFragment album = (MerchantPhotosFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		// A non-null, empty list shows the album has finished loading with no photos.
		assertTrue(TestHosts.runUntil(() -> album.photos != null && album.photos.isEmpty(), 10000));

		album.getView().findViewById(R.id.merchant_fragment_photo_share_gallery).performClick();
		// Tapping the gallery button starts a picker from the home; the intent is kept so its
		// result can be returned.
		Intent pick = Shadows.shadowOf(home).getNextStartedActivity();
		assertNotNull(pick);
		ArrayList<String> files = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			File image = File.createTempFile("album", ".jpg");
			try (FileOutputStream out = new FileOutputStream(image)) {
				// Each file is a real 8 by 8 JPEG at quality 90, so it can be decoded and
				// uploaded.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			files.add(image.getAbsolutePath());
		}
		// The same paths are sent under both the "imageUrls" and "list" extras.
		Intent picked = new Intent().putStringArrayListExtra("imageUrls", files).putStringArrayListExtra("list", files);
		// The picker result is delivered to the home activity with RESULT_OK.
		Shadows.shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
		// Uploading two files takes longer, hence the 15 s limit.
		assertTrue(TestHosts.runUntil(() -> album.photos.size() == 2, 15000));
		int saved = 0;
		// The table is read while holding the server object's monitor, since the app's requests
		// are still being served.
		synchronized (server) {
			for (JsonObject photo : server.table("photo")) {
				if (photo.get("merchantId").getAsInt() == merchantId) {
					// Each saved photo must point into the backend's files area, not at the local
					// temp path.
					assertTrue(photo.get("imageUrl").getAsString().startsWith(server.url() + "files/"));
					saved++;
				}
			}
		}
		assertEquals(2, saved);
	}

	@Test
	public void feedbackReplyMovesTheSuggestionToTheAnsweredList() throws Exception {
		int suggestId = row("merchantSuggest", "suggestId", server.nextId(), "merchantId", merchantId, "userInfoId", 7,
				"content", "上菜太慢", "suggestCreateTime", "2026-12-01 10:00:00").get("suggestId").getAsInt();
		// Permissions 1201 and 1202 for this test.
		MerchantActivity home = home(1201, 1202);
		home.findViewById(R.id.merchant_trans_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantTransactionFragment transaction = (MerchantTransactionFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);

		// The tile's first row opens the list of suggestions not yet answered.
		transaction.getView().findViewById(R.id.fragment_transation_msg_togglecontent1).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		MerchantFeedBackActivity feedback = Robolectric.buildActivity(MerchantFeedBackActivity.class, next).setup().get();
		assertTrue(TestHosts.runUntil(() -> feedback.suggests != null && feedback.suggests.size() == 1, 10000));
		TestHosts.runUntil(() -> false, 200);
		feedback.findViewById(R.id.adapter_feedback_action).performClick();
		TestHosts.runUntil(() -> false, 100);
		// The reply box is a popup window, read from the application's shadow.
		PopupWindow reply = Shadows.shadowOf(app).getLatestPopupWindow();
		String answer = "已加派人手" + RANDOM.nextInt(100000);
		((EditText) reply.getContentView().findViewById(R.id.input_edit)).setText(answer);
		reply.getContentView().findViewById(R.id.send_button).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("suggestReply", "content", answer) != null, 10000));
		JsonObject saved = server.find("suggestReply", "content", answer);
		// The saved reply points back to the suggestion, with userType 1.
		assertEquals(suggestId, saved.get("merchantSuggestId").getAsInt());
		assertEquals(1, saved.get("userType").getAsInt());
		// A suggestion that has a reply leaves the open list.
		assertTrue(TestHosts.runUntil(() -> feedback.suggests.isEmpty(), 10000));

		// the answered suggestion now shows with its reply on the tile's second row
		transaction.getView().findViewById(R.id.fragment_transation_msg_togglecontent2).performClick();
		Intent done = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantCompleteActivity.class.getName(), done.getComponent().getClassName());
		MerchantCompleteActivity complete = Robolectric.buildActivity(MerchantCompleteActivity.class, done).setup().get();
		assertTrue(TestHosts.runUntil(() -> complete.suggests.size() == 1, 10000));
		assertEquals(suggestId, complete.suggests.get(0).getSuggestId());
		assertEquals(answer, complete.suggests.get(0).getReplyContent());
	}
}
