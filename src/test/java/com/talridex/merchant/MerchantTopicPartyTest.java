/*
 * Robolectric tests drive the merchant home's topic and party tiles against an in-process stub
 * backend. Setup clears the screens' static instances and seeds a merchant row. Each test then
 * seeds a topic or party row and logs in a role-4 employee with chosen permission codes through
 * the shared LoginSuccessInfo and preferences. It opens the tile, waits for the fragment's list to
 * load, clicks through the add, edit or delete screens, and checks both the backend rows and the
 * fragment's list. TestHosts.runUntil with a condition that never holds only spends its whole
 * limit, letting queued work run before the next click.
 */
package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;
import com.talridex.ui.personal.AddTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/** The merchant home's topic and party tiles. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTopicPartyTest {

	/**
	 * One shared generator makes ids, names and contents differ between tests, so server.find by
	 * content or name picks out the row this test posted.
	 */
	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;
	private int merchantId;
	private int merchantUserInfoId;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Reports external storage as mounted, so code that checks it sees storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		// each test opens its own merchant home: the screens' singletons start afresh
		for (Class<?> type : new Class<?>[] { MerchantMainFragment.class, MerchantTopicFragment.class,
				MerchantActivityFragment.class }) {
			// If a listed class has no static field named instance, this throws and every test in
			// the class fails in setup.
			java.lang.reflect.Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			// The first null is the receiver, valid because the field is static; the second null
			// is the value written.
			field.set(null, null);
		}
		merchantId = server.nextId();
		// nextInt(800000) yields 0 to 799999, so the id falls in 100000 to 899999.
		merchantUserInfoId = 100000 + RANDOM.nextInt(800000);
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", merchantId);
		row.addProperty("merchantUserInfoId", merchantUserInfoId);
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		row.addProperty("auditStatus", 3);
		// The row is in the stub's merchant table before any screen is built, so it is present
		// when the home first loads.
		server.table("merchant").add(row);
	}

	/** The merchant home of a logged-in merchant employee (role 4) holding these permissions. */
	private MerchantActivity home(int... auths) throws Exception {
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(app);
		info.setMerchantId(merchantId);
		info.setMerchantUserInfoId(merchantUserInfoId);
		// The other ids are derived from the merchant's: for 123456 the user info id is 123457 and
		// the user id 123458.
		info.setUserInfoId(merchantUserInfoId + 1);
		info.setUserId(merchantUserInfoId + 2);
		info.setRole(4);
		info.setUserType(1);
		// as a login stores it: screens that reload the login settings find the same employee
		com.talridex.util.PreferenceUtil.getPreferences(app).edit().putInt("user_id", info.getUserId())
				.putInt("user_infoId", info.getUserInfoId()).putInt("merchant_id", merchantId)
				.putInt("merchant_userInfoId", merchantUserInfoId).putInt("user_role", 4).putInt("user_type", 1).commit();
		List<Auth> list = new ArrayList<Auth>();
		for (int auth : auths) {
			// The second argument is the code divided by 100, so 1401 gives 14 and 1302 gives 13;
			// topic codes fall under 14 and party codes under 13.
			list.add(new Auth(auth, auth / 100, "权限" + auth, "商户"));
		}
		info.setAuthMap(list);
		// setup() runs create, start and resume before the fixed wait lets the home's first loads
		// finish.
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		TestHosts.runUntil(() -> false, 300);
		return home;
	}

	private MerchantTopicFragment topicTile(MerchantActivity home, int topics) throws Exception {
		home.findViewById(R.id.merchant_topic_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantTopicFragment fragment = (MerchantTopicFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertNotNull(fragment);
		// topics stays null until the fragment's load returns, so the null check must come before
		// size(); the wait ends once the list holds exactly the seeded count.
		assertTrue(TestHosts.runUntil(() -> fragment.topics != null && fragment.topics.size() == topics, 10000));
		return fragment;
	}

	private JsonObject topic(String content) {
		JsonObject row = new JsonObject();
		// The id's JSON text becomes the url's last segment: an id of 42 gives url() + "topic/42".
		row.addProperty("discussId", server.nextId());
		row.addProperty("userInfoId", merchantUserInfoId);
		row.addProperty("userType", 1);
		row.addProperty("name", "店");
		row.addProperty("content", content);
		row.add("imageUrl", new JsonArray());
		row.addProperty("updateTime", "2026-12-01 10:00:00");
		row.addProperty("url", server.url() + "topic/" + row.get("discussId"));
		// The returned object is the one stored in the table, so a test can watch the backend
		// change it in place.
		server.table("topic").add(row);
		return row;
	}

	@Test
	public void topicPostedFromTheTileJoinsTheMerchantsList() throws Exception {
		topic("老话题");
		MerchantActivity home = home(1401, 1402);
		MerchantTopicFragment fragment = topicTile(home, 1);

		// The tile's right button starts the add screen; its intent is read back from the home's
		// shadow and used to build the screen.
		fragment.getView().findViewById(R.id.btn_right).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(AddTopicActivity.class.getName(), next.getComponent().getClassName());
		AddTopicActivity add = Robolectric.buildActivity(AddTopicActivity.class, next).setup().get();
		String content = "新话题" + RANDOM.nextInt(100000);
		((EditText) add.findViewById(R.id.editText_content)).setText(content);
		add.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("topic", "content", content) != null, 10000));
		// Checks that the topic was posted as the merchant's user info id, not the employee's.
		assertEquals(merchantUserInfoId, server.find("topic", "content", content).get("userInfoId").getAsInt());
		assertTrue(TestHosts.runUntil(add::isFinishing, 10000));
		// The new topic must sit at index 0, ahead of the seeded one.
		assertTrue(TestHosts.runUntil(() -> fragment.topics.size() == 2
				&& content.equals(fragment.topics.get(0).getContent()), 10000));
	}

	@Test
	public void topicMenuEditsThenDeletesTheTopic() throws Exception {
		JsonObject row = topic("要改的话题");
		int discussId = row.get("discussId").getAsInt();
		MerchantActivity home = home(1401, 1403, 1404);
		MerchantTopicFragment fragment = topicTile(home, 1);
		TestHosts.runUntil(() -> false, 200);

		// edit: the row's menu, 修改, the editor with the topic, save
		fragment.listView.findViewById(R.id.group_image).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.wk_text_alter).performClick();
		// The start is read from the application's shadow rather than the home's, since the menu
		// dialog, not the home, launches the editor.
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AddTopicActivity.class.getName(), next.getComponent().getClassName());
		AddTopicActivity edit = Robolectric.buildActivity(AddTopicActivity.class, next).setup().get();
		String content = "改过的话题" + RANDOM.nextInt(100000);
		((EditText) edit.findViewById(R.id.editText_content)).setText(content);
		edit.findViewById(R.id.top_right_text_view).performClick();
		// Reads the same row object returned by topic(), so this passes only once the backend
		// edits the stored row.
		assertTrue(TestHosts.runUntil(() -> content.equals(row.get("content").getAsString()), 10000));
		assertTrue(TestHosts.runUntil(edit::isFinishing, 10000));

		// delete: the row's menu, 删除, confirm
		TestHosts.runUntil(() -> false, 300);
		fragment.listView.findViewById(R.id.group_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wk_text_delete).performClick();
		// Each call to getLatestDialog takes the newest dialog: first the row menu, then the
		// confirmation its delete option opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("topic", "discussId", discussId) == null, 10000));
		// The topic must be gone from both the backend and the fragment's list.
		assertTrue(TestHosts.runUntil(() -> fragment.topics.isEmpty(), 10000));
	}

	private MerchantActivityFragment partyTile(MerchantActivity home, int parties) throws Exception {
		home.findViewById(R.id.merchant_online_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		MerchantActivityFragment fragment = (MerchantActivityFragment) home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container);
		assertNotNull(fragment);
		// The adapter is set once the fragment is ready, so it is checked before partyList is
		// counted.
		assertTrue(TestHosts.runUntil(() -> fragment.adapter != null && fragment.partyList.size() == parties, 10000));
		return fragment;
	}

	private JsonObject party(String name) {
		JsonObject row = new JsonObject();
		row.addProperty("partyId", server.nextId());
		row.addProperty("merchantId", merchantId);
		row.addProperty("userInfoId", merchantUserInfoId);
		row.addProperty("name", name);
		row.addProperty("description", "活动内容");
		row.addProperty("address", "店里");
		// Start and end lie in the future and the end comes two hours after the start.
		row.addProperty("time", "2030-01-01 10:00:00");
		row.addProperty("endTime", "2030-01-01 12:00:00");
		row.addProperty("createTime", "2026-12-01 10:00:00");
		row.add("imageUrl", new JsonArray());
		// Party urls end in .html: an id of 42 gives url() + "party/42.html".
		row.addProperty("url", server.url() + "party/" + row.get("partyId") + ".html");
		server.table("party").add(row);
		return row;
	}

	@Test
	public void partyPublishedFromTheTileJoinsTheList() throws Exception {
		party("旧活动");
		// the header was filled at login (its name saved), so coming back does not reload it
		com.talridex.util.PreferenceUtil.getPreferences(app).edit().putString("merchant_name", "店").commit();
		MerchantActivity home = home(1301, 1302);
		MerchantActivityFragment fragment = partyTile(home, 1);

		fragment.getView().findViewById(R.id.btn_right).performClick();
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(MerchantCreateActivity.class.getName(), next.getComponent().getClassName());
		MerchantCreateActivity create = Robolectric.buildActivity(MerchantCreateActivity.class, next).setup().get();
		String title = "品鉴会" + RANDOM.nextInt(100000);
		((EditText) create.findViewById(R.id.create_activity_title)).setText(title);
		((EditText) create.findViewById(R.id.create_activity_address)).setText("二楼");
		((EditText) create.findViewById(R.id.create_activity_content)).setText("新酒试饮");
		// the start time as the picker reports it: two days on; the end follows two hours later
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 2);
		// pickTarget is set before the callback, which reads the Calendar passed to it; the other
		// arguments are zero or empty.
		create.pickTarget = 0;
		new DatePickCallback(create).onDateTimeSet(start, start.getTime(), 0, "", "", 0, 0, "", "", 0, 0, 0, 0, "");
		create.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("party", "name", title) != null, 10000));
		JsonObject saved = server.find("party", "name", title);
		assertEquals(merchantId, saved.get("merchantId").getAsInt());
		// The saved time must match the picked start to the second, formatted as yyyy-MM-dd
		// HH:mm:ss from the same Calendar.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start.getTime()), saved.get("time").getAsString());
		assertEquals("二楼", saved.get("address").getAsString());
		assertTrue(TestHosts.runUntil(create::isFinishing, 10000));
		// The new party must sit at index 0, ahead of the seeded one.
		assertTrue(TestHosts.runUntil(() -> fragment.partyList.size() == 2
				&& title.equals(fragment.partyList.get(0).getName()), 10000));
		// back on the home, the header counts the new party
		home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// The fixed wait lets the home redraw its header after the back key before the count is
		// read.
		TestHosts.runUntil(() -> false, 200);
		assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.tw_party_count)).getText().toString());
	}

	@Test
	public void partyDetailEditsAndDeletesTheParty() throws Exception {
		JsonObject row = party("周年庆");
		int partyId = row.get("partyId").getAsInt();
		MerchantActivity home = home(1301, 1303, 1304);
		MerchantActivityFragment fragment = partyTile(home, 1);
		TestHosts.runUntil(() -> false, 200);

		// The count is added only after the list has loaded, so the detail can show 3 only by
		// fetching the row again.
		row.addProperty("partakeUserCount", 3);
		// Skipping the header views makes this child the first party row rather than a header.
		fragment.listView.getChildAt(fragment.listView.getHeaderViewsCount()).performClick();
		Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MerchantActivityDetailActivity.class.getName(), next.getComponent().getClassName());
		MerchantActivityDetailActivity detail = Robolectric.buildActivity(MerchantActivityDetailActivity.class, next).setup().get();
		// the detail reloads the party: what changed since the list shows
		assertTrue(TestHosts.runUntil(() -> detail.party.getPartakeUserCount() == 3, 10000));

		// edit from the detail's menu
		detail.popupMenu.getContentView().findViewById(R.id.activity_menu_edit).performClick();
		// The editor is started by the detail, so its intent is read from the detail's shadow.
		Intent editIntent = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(MerchantUpdateActivity.class.getName(), editIntent.getComponent().getClassName());
		MerchantUpdateActivity update = Robolectric.buildActivity(MerchantUpdateActivity.class, editIntent).setup().get();
		// The update screen starts filled from the party, so its title field shows the seeded
		// name.
		assertEquals("周年庆", update.titleEdit.getText().toString());
		String title = "周年庆改期" + RANDOM.nextInt(100000);
		update.titleEdit.setText(title);
		update.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> title.equals(row.get("name").getAsString()), 10000));
		// Only the title was changed, so the start time must come back unchanged from the editor.
		assertEquals("2030-01-01 10:00:00", row.get("time").getAsString());
		assertTrue(TestHosts.runUntil(update::isFinishing, 10000));

		// delete from the detail's menu
		detail.popupMenu.getContentView().findViewById(R.id.activity_menu_delete).performClick();
		// Delete here has no confirmation dialog: one click removes the row, finishes the detail
		// and empties the fragment's list.
		assertTrue(TestHosts.runUntil(() -> server.find("party", "partyId", partyId) == null, 10000));
		assertTrue(TestHosts.runUntil(detail::isFinishing, 10000));
		assertTrue(TestHosts.runUntil(() -> fragment.partyList.isEmpty(), 10000));
	}
}
