package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.FeedbackActivity;
import com.talridex.activity.LoginUserActivity;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** The personal tab and the account screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	private Application app;
	private BackendServer server;
	/**
	 * Drawn fresh in every setup and used as both userId and userInfoId, so each test's user row,
	 * notices and chat account are keyed apart from those of other runs.
	 */
	private int userInfoId;
	/**
	 * Kept by personalTab() so a test can later walk the same MainActivity through more lifecycle
	 * steps.
	 */
	private ActivityController<MainActivity> mainController;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = TestHosts.backend();
		TestHosts.pointApp(app);
		// nextInt(800000) gives 0..799999, so the id lies in 100000..899999 and always has six
		// digits.
		userInfoId = 100000 + new Random().nextInt(800000);
		// 标签页是单例：每个测试从新的主界面开始
		for (String[] field : new String[][] { { "com.talridex.ui.home.HomeFragment", "instance" },
				{ "com.talridex.ui.personal.PersonalFragment", "instance" },
				{ "com.talridex.fragment.SettingFragment", "instance" },
				{ "com.talridex.util.MainTabController", "instance" } }) {
			// Each pair is a class name and one of its static fields. Class.forName or
			// getDeclaredField throws if either is missing, which fails setup instead of leaving
			// the previous test's instance in place; set(null, null) works because the field is
			// static.
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** A chat-server connection (prosody) logged in as the user, or the login's error. */
	private static XMPPConnection chat(int userId, String password, boolean create) throws Exception {
		// Connects without TLS to the local chat server, whose service name is localhost; the
		// account name is the user id in decimal.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		if (create) {
			// Only login() registers the account. The password test passes false, so its login
			// proves the existing account took the new password, since Smack's login throws on a
			// wrong one.
			new AccountManager(connection).createAccount(String.valueOf(userId), password);
		}
		connection.login(String.valueOf(userId), password, "test");
		return connection;
	}

	/** A registered user in the stand-in's table (with its chat account), logged in on the device. */
	private void login(String password) throws Exception {
		// The chat account must exist under the same id and password the device will log in with;
		// this connection is needed only to create it, so it is closed at once.
		chat(userInfoId, password, true).disconnect();
		JsonObject user = new JsonObject();
		user.addProperty("userId", userInfoId);
		user.addProperty("userInfoId", userInfoId);
		user.addProperty("nickname", "u" + userInfoId);
		user.addProperty("password", password);
		// The server row carries the same password, so the server's old-password check and the
		// chat login agree.
		server.table("user").add(user);
		// These keys hold the device's logged-in state; getLoginConfig builds the login from them,
		// and the assertion below fails if the id was not picked up.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("user_id", userInfoId).putInt("user_infoId", userInfoId)
				.putString("user_nickname", "u" + userInfoId)
				.putString("user_login_password", password).commit();
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
		assertEquals(userInfoId, LoginSuccessInfo.getInstance(app).getUserInfoId());
	}

	/**
	 * Adds one notice row for the current user; the first test counts on only the unread ones
	 * reaching the badge.
	 */
	private void notice(int type, boolean read) {
		JsonObject row = new JsonObject();
		row.addProperty("userInfoId", userInfoId);
		row.addProperty("type", type);
		row.addProperty("read", read);
		server.table("notice").add(row);
	}

	private MainActivity personalTab() throws Exception {
		// The "first" preferences get isfrist false and versions "1.0" before MainActivity is
		// built, so every run starts from the same values there.
		app.getSharedPreferences("first", 0).edit().putBoolean("isfrist", false).putString("versions", "1.0").commit();
		// setup() runs create, start and resume, so the tab views exist before they are clicked.
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.findViewById(R.id.main_tab_personal).performClick();
		// The condition is never true, so this just runs queued work for 200 ms and returns false.
		TestHosts.runUntil(() -> false, 200);
		return main;
	}

	@Test
	public void personalTabAsksForLoginThenShowsTheUserAndTheUnreadNoticeCount() throws Exception {
		// Ids of 0 leave the device logged out, which the visible login button then confirms;
		// tapping the messages row must start LoginUserActivity.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", 0).putInt("user_infoId", 0).commit();
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
		MainActivity main = personalTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.personal_login_button).getVisibility());
		main.findViewById(R.id.personal_message_layout).performClick();
		assertEquals(LoginUserActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 登录后回到主界面
		login("secret1");
		// Three unread notices and one read one: the badge must show 3, so a read notice is not
		// counted.
		notice(1, false);
		notice(2, false);
		notice(3, false);
		notice(4, true);
		// Walks the same activity through stop and restart, so the tab shows the logged-in user
		// without a new MainActivity being built.
		mainController.pause().stop().restart().start().resume();
		assertEquals("u" + userInfoId, ((TextView) main.findViewById(R.id.personal_nickname)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.personal_login_button).getVisibility());
		final TextView badge = (TextView) main.findViewById(R.id.personal_message_badge);
		// The count arrives asynchronously, so the badge is polled for up to 10 seconds.
		assertTrue(TestHosts.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));
		assertEquals("3", badge.getText().toString());

		// Once logged in, the header opens UserInfoActivity.
		main.findViewById(R.id.personal_header).performClick();
		assertEquals(UserInfoActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTabBarShowsAgainWhenSettingsGoesBackToThePersonalTab() throws Exception {
		MainActivity main = personalTab();
		main.findViewById(R.id.personal_setting_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		// Opening settings hides the bottom tab bar; pressing back must show it again.
		assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());
		main.onBackPressed();
		TestHosts.runUntil(() -> false, 200);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
	}

	@Test
	public void myExperiencesIsTheExperienceListAndItsAddButtonWritesAnExperience() throws Exception {
		login("secret1");
		MainActivity main = personalTab();
		main.findViewById(R.id.personal_exp_layout).performClick();
		Intent open = Shadows.shadowOf(main).getNextStartedActivity();
		// The started intent is passed on, so the list sees the same extras the tab sent.
		ExpListActivity list = Robolectric.buildActivity(ExpListActivity.class, open).setup().get();
		assertEquals("我的体验", ((TextView) list.findViewById(R.id.title_view)).getText().toString());
		list.findViewById(R.id.btn_right).performClick();
		// The add button must start its screen with flag 1; a missing extra reads as the default
		// 0, so it also fails.
		assertEquals(1, Shadows.shadowOf(list).getNextStartedActivity().getIntExtra("flag", 0));
	}

	@Test
	public void changePasswordChecksTheOldPasswordThenSavesTheNewOne() throws Exception {
		login("oldpass1");
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.oold_password_input)).setText("wrongpass");
		((EditText) activity.findViewById(R.id.new_password_input)).setText("newpass1");
		((EditText) activity.findViewById(R.id.confirm_password_input)).setText("newpass1");
		// A wrong old password must be refused: the toast appears, the server row keeps oldpass1
		// and the screen stays open.
		activity.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		JsonObject user = server.find("user", "userInfoId", userInfoId);
		assertEquals("oldpass1", user.get("password").getAsString());
		assertFalse(activity.isFinishing());

		((EditText) activity.findViewById(R.id.oold_password_input)).setText("oldpass1");
		activity.findViewById(R.id.top_right_text_view).performClick();
		// The lambda reads the password from the row that find returned, so it turns true only if
		// the server updates that object in place.
		assertTrue(TestHosts.runUntil(() -> "newpass1".equals(user.get("password").getAsString()), 10000));
		assertTrue(TestHosts.runUntil(activity::isFinishing, 5000));
		// The device's stored password changes too, and the chat login below, which registers
		// nothing, succeeds only with the new password.
		assertEquals("newpass1", PreferenceManager.getDefaultSharedPreferences(app).getString("user_login_password", null));
		chat(userInfoId, "newpass1", false).disconnect();
	}

	@Test
	public void signatureIsSavedAndTooLongOneIsRefused() throws Exception {
		login("secret1");
		Intent intent = new Intent(app, SaveSignatureActivity.class).putExtra("initialVale", "");
		SaveSignatureActivity activity = Robolectric.buildActivity(SaveSignatureActivity.class, intent).setup().get();
		EditText edit = (EditText) activity.findViewById(R.id.save_signature_edittext);
		StringBuilder tooLong = new StringBuilder();
		// Fifty copies of one CJK character: 50 characters, but 150 bytes at three UTF-8 bytes
		// each, above the 128-byte limit the toast names.
		for (int i = 0; i < 50; i++) {
			tooLong.append("长");
		}
		edit.setText(tooLong.toString());
		activity.findViewById(R.id.top_right_text_view).performClick();
		// Checked without waiting, so the refusal happens on the click itself, before anything is
		// sent.
		assertEquals("签名不能超过128个字节", ShadowToast.getTextOfLatestToast());

		// Includes the id, so the saved signature can only come from this run.
		edit.setText("hello " + userInfoId);
		activity.findViewById(R.id.top_right_text_view).performClick();
		JsonObject user = server.find("user", "userInfoId", userInfoId);
		assertTrue(TestHosts.runUntil(() -> user.has("signature"), 10000));
		assertEquals("hello " + userInfoId, user.get("signature").getAsString());
		assertTrue(TestHosts.runUntil(() -> ("hello " + userInfoId).equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_signature", null)), 5000));
	}

	@Test
	public void emptyFeedbackIsRefusedAndAFeedbackIsSaved() throws Exception {
		login("secret1");
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// An empty content box is refused at once, before anything is sent.
		activity.findViewById(R.id.button1).performClick();
		assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
		// The size is taken before submitting, so the new row is the one at index before, whatever
		// rows other tests added.
		int before = server.table("suggest").size();

		((EditText) activity.findViewById(R.id.content)).setText("feedback " + userInfoId);
		activity.findViewById(R.id.button1).performClick();
		assertTrue(TestHosts.runUntil(activity::isFinishing, 10000));
		assertEquals(before + 1, server.table("suggest").size());
		JsonObject row = server.table("suggest").get(before);
		assertEquals("feedback " + userInfoId, row.get("content").getAsString());
		assertEquals(userInfoId, row.get("userInfoId").getAsInt());
		// The server must stamp a creation time on the saved feedback.
		assertNotNull(row.get("createTime"));
	}
}
