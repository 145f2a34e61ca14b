package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.OtherMessageDao;
import com.talridex.praise.LoginTask;
import com.talridex.service.IMCoreService;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** The app's user (logged in by the app's LoginTask) and another user on a plain Smack client. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private Context context;
	private int me;
	private int friend;
	private XMPPConnection other;
	private BackendServer backend;

	private static XMPPConnection account(int userId) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		new AccountManager(connection).createAccount(String.valueOf(userId), "secret" + userId);
		connection.login(String.valueOf(userId), "secret" + userId, "test");
		return connection;
	}

	private static boolean both(XMPPConnection connection, String jid) {
		RosterEntry entry = connection.getRoster().getEntry(jid);
		return entry != null && entry.getType() == RosterPacket.ItemType.both;
	}

	private void register(int userId, String nickname, String phone) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		user.addProperty("userInfoId", userId);
		user.addProperty("nickname", nickname);
		user.addProperty("phone", phone);
		backend.table("user").add(user);
	}

	@Before
	public void logIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		backend = TestHosts.backend();
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		register(me, "我" + me, "139" + String.format("%08d", me));
		register(friend, "朋友" + friend, "138" + String.format("%08d", friend));
		account(me).disconnect();
		other = account(friend);

		TestHosts.pointApp(context);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", me)
				.putInt("user_infoId", me).putString("user_login_name", String.valueOf(me))
				.putString("user_login_password", "secret" + me).commit();
		ReConnectService.loadLoginConfig(context);
		new LoginTask(context, ReConnectService.getLoginConfig(context)).execute();
		assertTrue(TestHosts.runUntil(() -> XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated(), 10000));
		TestHosts.runUntil(() -> false, 300);
		Robolectric.buildService(IMCoreService.class).create().startCommand(0, 1);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aRequestFromAnotherUserIsAcceptedOnTheNewFriendsScreenAndBothRostersShowIt() throws Exception {
		other.getRoster().createEntry(me + "@localhost", "me", null);
		assertTrue(TestHosts.runUntil(() -> OtherMessageDao.getInstance(context).findPage(
				new String[]{"other_type"}, new String[]{"1"}, 0, 30).size() == 1, 10000));

		NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		assertTrue(TestHosts.runUntil(() -> screen.adapter.getCount() == 1, 5000));
		ListView list = screen.listView;
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = screen.adapter.getView(0, null, list);
		row.findViewById(R.id.accept_button).performClick();

		String myJid = me + "@localhost";
		String friendJid = friend + "@localhost";
		assertTrue(TestHosts.runUntil(() -> both(other, myJid)
				&& both(XmppConnectionManager.getInstance().getConnection(), friendJid), 10000));
		assertTrue(TestHosts.runUntil(() -> backend.table("friend").toString().contains("\"userInfoId\":" + me + ",\"friendUserInfoId\":" + friend)
				&& backend.table("friend").toString().contains("\"userInfoId\":" + friend + ",\"friendUserInfoId\":" + me), 5000));
	}

	@Test
	public void searchingANicknameOpensThatUsersProfileAndAnUnknownOneSaysSo() throws Exception {
		AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		EditText search = (EditText) screen.findViewById(R.id.search_edit);
		search.requestFocus();
		search.setText("无此人" + me);
		screen.findViewById(R.id.search_btn).performClick();
		assertTrue(TestHosts.runUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));

		search.setText("朋友" + friend);
		screen.findViewById(R.id.search_btn).performClick();
		assertTrue(TestHosts.runUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null, 5000));
		Intent profile = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(NewFriendInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(friend, profile.getIntExtra("userId", 0));
	}
}
