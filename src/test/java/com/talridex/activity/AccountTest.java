/*
 * Drives the account screens under Robolectric against the shared BackendServer and a local XMPP
 * server. Each test checks both the UI (toasts, started activities, visibility) and the rows left
 * in the backend's tables and the app's preferences. Every test makes its own user with random
 * emails or phone numbers, so all tests share one backend without resetting it. Requests run on
 * real threads, so each wait goes through TestHosts.runUntil, which idles the main looper while
 * polling. Helpers read codes and users straight from backend tables and check chat accounts by
 * logging into XMPP directly.
 */
package com.talridex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WKReturnRegisterData;
import com.talridex.ui.personal.ForgetPasswordActivity;
import com.talridex.ui.personal.SearchTabInfoActivity;
import com.talridex.ui.personal.UpdatePasswordActivity;
import com.talridex.util.PreferenceUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Accounts: sign-up by phone, password login, third-party login, completing the profile, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;
	/**
	 * Supplies fresh emails, phone numbers and ids, since backend rows persist from test to test.
	 */
	private final Random random = new Random();

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs before every test, so each one starts with preferences pointing at the local hosts
		// and the login config reloaded.
		TestHosts.pointApp(app);
	}

	private String newPhone() {
		// Always 11 digits: "13" plus a zero-padded nine-digit number, e.g. nextInt returning 42
		// gives "13000000042".
		return "13" + String.format("%09d", random.nextInt(1000000000));
	}

	/** The last code the stand-in issued to a phone. */
	private static String codeFor(String phone) throws Exception {
		String code = null;
		// Walks the whole phoneCode table and keeps the last matching row, so after a resend it
		// yields the newest code; null when the phone never got one.
		for (JsonObject row : TestHosts.backend().table("phoneCode")) {
			if (row.get("phone").getAsString().equals(phone)) {
				code = row.get("code").getAsString();
			}
		}
		return code;
	}

	private static JsonObject user(String field, Object value) throws Exception {
		// Tests treat a null result as "no such user".
		return TestHosts.backend().find("user", field, value);
	}

	/** Whether prosody takes the user's id and password. */
	private static boolean chatLogin(int userId, String password) {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		try {
			connection.connect();
			// The user id is the username and "test" the resource; any connect or auth exception
			// counts as a refused login.
			connection.login(String.valueOf(userId), password, "test");
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// Disconnects whether login worked or not; a writer stuck in this call is the case the
			// TestHosts nudge thread interrupts.
			connection.disconnect();
		}
	}

	/** An account made through the stand-in's own sign-up path (email), for the jobs that need one. */
	private int registerByEmail(String email, String password) {
		// The JSON is built by string concatenation, so email and password must not contain quotes
		// or backslashes; the tests pass only letters, digits and @.
		WKReturnRegisterData data = WkApi.postAndParse(app, "user/user_register.do",
				"{\"deviceId\":\"d\",\"source\":2,\"code\":\"\",\"phone\":\"\",\"email\":\"" + email
						+ "\",\"password\":\"" + password + "\",\"registerType\":0}", WKReturnRegisterData.class);
		// Any status other than 1 fails the calling test here, before the id is read.
		assertEquals(1, data.getStatusInfo().getStatus());
		return data.getRegisterData().getUserId();
	}

	private Intent nextStarted(Activity activity, Class<?> wanted, long millis) throws Exception {
		ShadowApplication shadow = Shadows.shadowOf(app);
		final Intent[] next = new Intent[1];
		TestHosts.runUntil(() -> {
			Intent intent;
			// Drains every started intent on each poll and keeps the last one for the wanted
			// class; intents for other activities are consumed and lost.
			while ((intent = shadow.getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(wanted.getName())) {
					next[0] = intent;
				}
			}
			return next[0] != null;
		}, millis);
		// Null when the wanted activity was not started before the timeout.
		return next[0];
	}

	/**
	 * Casts without a check: id must name an EditText in the activity's layout.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void phoneSignUpChecksTheCodeThenMakesTheAccountAndItsChatAccount() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The condition is always false, so this only pumps the looper for 200 ms to let startup
		// work finish; the result is ignored.
		TestHosts.runUntil(() -> false, 200);
		String phone = newPhone();
		type(activity, R.id.phone_input, phone);
		activity.findViewById(R.id.getCodeButton).performClick();
		assertTrue(TestHosts.runUntil(() -> "注意查收信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNotNull(codeFor(phone));
		// After a code is issued, the send button must stay disabled.
		assertFalse(activity.findViewById(R.id.getCodeButton).isEnabled());

		// Adds one and wraps at 1000000, so the result always differs from the real code: 123456
		// becomes "123457" and 999999 becomes "0".
		String wrong = String.valueOf((Integer.parseInt(codeFor(phone)) + 1) % 1000000);
		type(activity, R.id.code_input, wrong);
		type(activity, R.id.password_input, "secret88");
		activity.findViewById(R.id.submit_button).performClick();
		assertTrue(TestHosts.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A wrong code must not create the user row.
		assertNull(user("phone", phone));

		type(activity, R.id.code_input, codeFor(phone));
		activity.findViewById(R.id.submit_button).performClick();
		// Only an intent for RegisterGuideActivity counts; other screens started meanwhile are
		// skipped.
		Intent guide = nextStarted(activity, RegisterGuideActivity.class, 10000);
		assertNotNull(guide);
		JsonObject row = user("phone", phone);
		assertEquals(row.get("userId").getAsInt(), guide.getIntExtra("userId", 0));
		assertEquals(phone, PreferenceUtil.getPreferences(app).getString("user_phone", null));
		// The password typed at sign-up must also open the chat account, which shows that account
		// was made.
		assertTrue(chatLogin(row.get("userId").getAsInt(), "secret88"));

		// 注册后仍连着同一个后台：完善资料页取得刚注册的用户
		PreferenceUtil.getEditor(app).remove("user_infoId").commit();
		// With the key removed first, the wait below passes only if the guide screen fetched the
		// profile and stored the new userInfoId itself.
		Robolectric.buildActivity(RegisterGuideActivity.class, guide).setup();
		assertTrue(TestHosts.runUntil(() -> PreferenceUtil.getPreferences(app).getInt("user_infoId", 0)
				== row.get("userInfoId").getAsInt(), 5000));
	}

	@Test
	public void passwordLoginAnswersEmptyAndWrongInputThenLogsIntoChatAndSavesTheUser() throws Exception {
		String email = "u" + random.nextInt(100000000) + "@example.com";
		int userId = registerByEmail(email, "secret77");
		// Removes any "username" an earlier login left in the default preferences before the
		// screen is built.
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("username").commit();
		LoginUserActivity activity = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		// the merchant login's links have no job on this screen
		assertEquals(View.GONE, activity.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.findpassowrd_tv).getVisibility());

		type(activity, R.id.username, "");
		type(activity, R.id.password, "secret77");
		activity.findViewById(R.id.find_back_btn).performClick();
		// Checked without waiting: an empty account is rejected before any request, so the toast
		// is already shown.
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.username, email);
		type(activity, R.id.password, "secret78");
		activity.findViewById(R.id.find_back_btn).performClick();
		assertTrue(TestHosts.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A wrong password must leave the screen open.
		assertFalse(activity.isFinishing());

		type(activity, R.id.password, "secret77");
		activity.findViewById(R.id.find_back_btn).performClick();
		// Success is detected only by the activity finishing, within 15 s.
		assertTrue(TestHosts.runUntil(activity::isFinishing, 15000));
		assertEquals(userId, PreferenceUtil.getPreferences(app).getInt("user_id", 0));
		assertEquals(email, PreferenceUtil.getPreferences(app).getString("user_email", null));
		// The login type recorded after a password login is expected to be 3.
		assertEquals(3, LoginSuccessInfo.getInstance(app).getLoginType());
	}

	/** Logs in on the user login screen. */
	private void logIn(String email, String password) throws Exception {
		LoginUserActivity activity = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		type(activity, R.id.username, email);
		type(activity, R.id.password, password);
		activity.findViewById(R.id.find_back_btn).performClick();
		// Fails the calling test if the screen has not finished within 15 s.
		assertTrue(TestHosts.runUntil(activity::isFinishing, 15000));
	}

	@Test
	public void aSecondAccountLoggedInAfterTheFirstLogsOutDoesNotReadTheFirstsChats() throws Exception {
		String first = "a" + random.nextInt(100000000) + "@example.com";
		String second = "b" + random.nextInt(100000000) + "@example.com";
		registerByEmail(first, "secret71");
		registerByEmail(second, "secret72");
		logIn(first, "secret71");
		// the first account's conversation, kept in its own store
		com.talridex.entity.IMChatMsg chat = new com.talridex.entity.IMChatMsg();
		// A peer id from 30000 to 129999, random so rows from other tests are unlikely to match.
		int other = 30000 + random.nextInt(100000);
		chat.setUserId(other);
		chat.setContent("你好");
		chat.setDate("2026-12-01 10:00:00");
		// Stored while the first account is the one logged in.
		com.talridex.data.ChatMsgDao.getInstance(app).insertChatMsg(chat, 0);
		// 设置's 退出登录, then the second account logs in on the same app
		com.talridex.xmpp.XmppConnectionManager.getInstance().handleVersionCheck(app, true, 0, null);
		logIn(second, "secret72");
		// Querying by the peer's id must find nothing once the second account is in; a shared
		// store would return the message inserted above.
		assertTrue(com.talridex.data.ChatMsgDao.getInstance(app).pageChatMsgs("chatmsg_userId", other, 0, 20, 0, 0).isEmpty());
	}

	@Test
	public void qqLoginOfANewAccountGoesOnToCompleteTheProfile() throws Exception {
		String openId = "qq" + random.nextInt(100000000);
		// The open id goes into the default preferences under "stub_qq_openid" before the click,
		// so each run signs in a third-party account not seen before.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("stub_qq_openid", openId).commit();
		LoginUserActivity activity = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		activity.findViewById(R.id.qq_login_btn).performClick();
		Intent guide = nextStarted(activity, RegisterGuideActivity.class, 15000);
		assertNotNull(guide);
		// The guide must be told it came from the third-party login through the "type" extra.
		assertEquals(LoginUserActivity.OAUTH_TYPE, guide.getStringExtra("type"));
		// Auth rows are keyed "1:" plus the open id, e.g. "1:qq42" for open id "qq42".
		JsonObject auth = TestHosts.backend().find("auth", "key", "1:" + openId);
		assertEquals(auth.get("userId").getAsInt(), guide.getIntExtra("userId", 0));
	}

	@Test
	public void completingTheProfileSavesGenderCityAndNicknameThenOpensTheTagPicker() throws Exception {
		String email = "g" + random.nextInt(100000000) + "@example.com";
		int userId = registerByEmail(email, "secret66");
		Intent intent = new Intent(app, RegisterGuideActivity.class).putExtra("userId", userId);
		RegisterGuideActivity activity = Robolectric.buildActivity(RegisterGuideActivity.class, intent).setup().get();
		final int userInfoId = user("userId", userId).get("userInfoId").getAsInt();
		// Waits until the guide screen has loaded this user's profile and saved its userInfoId, so
		// later saves target this user.
		assertTrue(TestHosts.runUntil(() -> PreferenceUtil.getPreferences(app).getInt("user_infoId", 0) == userInfoId, 5000));

		activity.findViewById(R.id.register_iv_sex).performClick();
		// dialogSex is read straight from the activity, so clicking the sex icon must have created
		// it.
		activity.dialogSex.findViewById(R.id.tv_woman).performClick();
		// Picking the woman option must set gender 2 both in preferences and in the backend row.
		assertTrue(TestHosts.runUntil(() -> PreferenceUtil.getPreferences(app).getInt("user_gender", 0) == 2, 5000));
		assertEquals(2, user("userId", userId).get("gender").getAsInt());

		activity.findViewById(R.id.register_tv_address).performClick();
		Intent provinces = nextStarted(activity, ProvinceListActivity.class, 2000);
		ProvinceListActivity province = Robolectric.buildActivity(ProvinceListActivity.class, provinces).setup().get();
		ListView list = (ListView) province.findViewById(R.id.listView);
		assertTrue(TestHosts.runUntil(() -> list.getAdapter() != null, 5000));
		// Clicks position 2 of the province list with no view; the adapter must be loaded first,
		// hence the wait above.
		list.performItemClick(null, 2, 0);
		Intent cities = nextStarted(province, CitysListActivity.class, 2000);
		CitysListActivity city = Robolectric.buildActivity(CitysListActivity.class, cities).setup().get();
		ListView cityList = (ListView) city.findViewById(R.id.list);
		assertTrue(TestHosts.runUntil(() -> cityList.getAdapter() != null, 5000));
		// Position 1 of the city list; city.citys is read at the same index below to compare the
		// saved id and name.
		cityList.performItemClick(null, 1, 0);
		// The city screen finishing marks the choice as saved.
		assertTrue(TestHosts.runUntil(city::isFinishing, 5000));
		assertEquals(city.citys.get(1).getCityId(), user("userId", userId).get("cityId").getAsInt());
		assertEquals(city.citys.get(1).getCityName(), PreferenceUtil.getPreferences(app).getString("user_city", null));

		activity.findViewById(R.id.top_right_text_view).performClick();
		// An empty nickname only raises a toast, checked at once since no request is made.
		assertEquals("一定要输入昵称的哦！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.register_et_nickname, "小明" + userId);
		activity.findViewById(R.id.top_right_text_view).performClick();
		// A nickname lets the save go through and opens the tag picker.
		Intent tags = nextStarted(activity, SearchTabInfoActivity.class, 5000);
		assertNotNull(tags);
		assertEquals("小明" + userId, user("userId", userId).get("nickname").getAsString());
		// The guide screen must still show its sex icon after the picker opens.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.register_iv_sex).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTagPickerShowsAFirstTagWiderThanTheScreenAndSavesItWhenPicked() throws Exception {
		int userId = registerByEmail("k" + random.nextInt(100000000) + "@example.com", "secret66");
		JsonObject stored = user("userId", userId);
		// Sets the logged-in userInfoId so the picker saves the tags to this new user.
		LoginSuccessInfo.getInstance(app).setUserInfoId(stored.get("userInfoId").getAsInt());
		JsonObject wide = new JsonObject();
		wide.addProperty("tagId", TestHosts.backend().nextId());
		wide.addProperty("tagName", "周末一起去郊外徒步露营看星星的户外运动爱好者们");
		// Inserted at index 0 of the productTypeTag table with a fresh id, so it is the first tag
		// the picker lists.
		TestHosts.backend().table("productTypeTag").add(0, wide);

		Intent intent = new Intent(app, SearchTabInfoActivity.class).putExtra("requestCode", 0)
				.putExtra("type", RegisterGuideActivity.class.getSimpleName());
		SearchTabInfoActivity picker = Robolectric.buildActivity(SearchTabInfoActivity.class, intent).setup().get();
		ViewGroup grid = (ViewGroup) picker.findViewById(R.id.tag_select_grid);
		assertTrue(TestHosts.runUntil(() -> grid.getChildCount() > 0, 5000));
		grid.getChildAt(0).performClick();
		picker.findViewById(R.id.top_right_text_view).performClick();
		// Polls the same JsonObject find returned, without fetching it again; the save must leave
		// exactly one tag.
		assertTrue(TestHosts.runUntil(() -> stored.getAsJsonArray("tagList").size() == 1, 5000));
		// The saved entry's "id" must equal the tagId of the inserted tag.
		assertEquals(wide.get("tagId"), stored.getAsJsonArray("tagList").get(0).getAsJsonObject().get("id"));
	}

	@Test
	public void forgottenPasswordIsResetByPhoneCodeAndTheNewOneLogsIn() throws Exception {
		String phone = newPhone();
		// Issues a type-1 code through the API, then registers the phone with it, so the account
		// exists before the reset screen is used.
		StatusInfo sent = WkApi.queryStatus(app, "user/user_getPhoneCode.do", "{\"phone\":\"" + phone + "\",\"type\":1}");
		assertEquals(1, sent.getStatus());
		WKReturnRegisterData data = WkApi.postAndParse(app, "user/user_register.do",
				"{\"deviceId\":\"d\",\"source\":1,\"code\":\"" + codeFor(phone) + "\",\"phone\":\"" + phone
						+ "\",\"email\":\"\",\"password\":\"oldpass1\",\"registerType\":0}", WKReturnRegisterData.class);
		int userId = data.getRegisterData().getUserId();

		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		// Pumps the looper for 200 ms so the screen finishes starting; the result is ignored.
		TestHosts.runUntil(() -> false, 200);
		type(forget, R.id.phoneEdit, phone);
		forget.findViewById(R.id.sendCodeBtn).performClick();
		// This is the registration code; the wait below passes only once the reset screen's send
		// has issued a newer one.
		String first = codeFor(phone);
		assertTrue(TestHosts.runUntil(() -> {
			try {
				return !codeFor(phone).equals(first);
			} catch (Exception e) {
				// An exception while reading the table counts as "not yet".
				return false;
			}
		}, 5000));
		// A one-character code, which must draw the wrong-code toast.
		type(forget, R.id.codeEdit, "1");
		forget.findViewById(R.id.submitButton).performClick();
		assertTrue(TestHosts.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

		type(forget, R.id.codeEdit, codeFor(phone));
		// Waits up to 2 s for the submit button to be enabled again; a timeout here is not
		// asserted.
		TestHosts.runUntil(() -> forget.findViewById(R.id.submitButton).isEnabled(), 2000);
		forget.findViewById(R.id.submitButton).performClick();
		Intent update = nextStarted(forget, UpdatePasswordActivity.class, 5000);
		assertNotNull(update);
		// The reset screen must pass the phone on to UpdatePasswordActivity.
		assertEquals(phone, update.getStringExtra("phone"));

		UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, update).setup().get();
		type(activity, R.id.etORGInputContent, "newpass2");
		type(activity, R.id.etConfirmPassword, "newpass3");
		activity.findViewById(R.id.top_right_text_view).performClick();
		// Mismatched passwords are rejected at once; the expected text ends in a space.
		assertEquals("两次密码输入不一致 ", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.etConfirmPassword, "newpass2");
		activity.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> {
			try {
				// Compared against the password field as it sits in the backend's user row.
				return "newpass2".equals(user("phone", phone).get("password").getAsString());
			} catch (Exception e) {
				return false;
			}
		}, 8000));
		// The new password must also open the chat account, so the reset has to reach the XMPP
		// server as well.
		assertTrue(chatLogin(userId, "newpass2"));
	}
}
