/*
 * Holds the shared setup for the chat tests and the tests of sending and receiving text.
 * plainClient, account and befriend drive a Smack client against the local XMPP server, logInApp
 * logs the app in through its LoginTask and starts IMCoreService, and openChat opens ChatActivity
 * from the intent ScreenManager builds; ChatMediaTest and ChatMenuTest reuse these helpers. In
 * logIn each test gets fresh ids, a mutual roster pair and an authenticated app connection, and
 * logOut closes both sides. contents reads the chat list back as newline-joined text for
 * comparison.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.NoticeManager;
import com.talridex.entity.IMChatMsg;
import com.talridex.praise.LoginTask;
import com.talridex.service.IMCoreService;
import com.talridex.stub.BackendServer;
import com.talridex.ui.personal.ChangePasswordActivity;
import com.talridex.service.ReConnectService;
import com.talridex.util.xmpp.ScreenManager;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Random;

/** Two users on prosody: the app's user (logged in by the app's LoginTask) and a friend on a plain Smack client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private Context context;
	private int me;
	private int friend;
	private XMPPConnection other;

	private static XMPPConnection plainClient() {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		return new XMPPConnection(config);
	}

	public static XMPPConnection account(int userId) throws Exception {
		XMPPConnection connection = plainClient();
		connection.connect();
		// logInApp stores the same password, "secret" + userId, so the app can later log in to
		// this account; the resource is "test".
		new AccountManager(connection).createAccount(String.valueOf(userId), "secret" + userId);
		connection.login(String.valueOf(userId), "secret" + userId, "test");
		return connection;
	}

	private static boolean both(XMPPConnection connection, String jid) {
		RosterEntry entry = connection.getRoster().getEntry(jid);
		// True only for an entry subscribed both ways, and a missing entry counts as false.
		return entry != null && entry.getType() == RosterPacket.ItemType.both;
	}

	/** Makes the two users friends: each has the other in its roster with a mutual subscription. */
	public static void befriend(XMPPConnection one, XMPPConnection two) throws Exception {
		// getUser returns the full JID with its resource, e.g. 12345@localhost/test, and splitting
		// at / keeps the bare JID used for roster entries.
		String jidOne = one.getUser().split("/")[0];
		String jidTwo = two.getUser().split("/")[0];
		// the plain clients approve each other, whatever default an earlier test's app login left behind
		one.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		two.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
		one.getRoster().createEntry(jidTwo, jidTwo, null);
		two.getRoster().createEntry(jidOne, jidOne, null);
		// Polls every 50 ms for up to 10 s until each side sees the other as both, and returns at
		// the deadline whether or not that happened.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(both(one, jidTwo) && both(two, jidOne))) {
			Thread.sleep(50);
		}
	}

	/** The app's user logs in as the app does it (LoginTask), then the chat services start. */
	public static void logInApp(Context context, int userId) throws Exception {
		// External storage is reported as mounted before the app logs in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(context);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", userId)
				.putInt("user_infoId", userId).putString("user_login_name", String.valueOf(userId))
				.putString("user_login_password", "secret" + userId).commit();
		// loadLoginConfig reads the preferences just committed, and getLoginConfig then hands them
		// to LoginTask.
		ReConnectService.loadLoginConfig(context);
		new LoginTask(context, ReConnectService.getLoginConfig(context)).execute();
		// Waits up to 10 s for XmppConnectionManager to hold an authenticated connection, then 300
		// ms more so remaining login work can run before the service starts.
		assertTrue(TestHosts.runUntil(() -> XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated(), 10000));
		TestHosts.runUntil(() -> false, 300);
		// the services the app starts after a login
		Robolectric.buildService(IMCoreService.class).create().startCommand(0, 1);
	}

	@Before
	public void logIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		XMPPConnection mine = account(me);
		other = account(friend);
		befriend(mine, other);
		mine.disconnect();
		logInApp(context, me);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	/** Opens the chat screen as the app does (ScreenManager.startChatActivity). */
	public static ChatActivity openChat(int userId, String jid, int chatType) {
		// A plain host activity gives ScreenManager something to start from, and the intent it
		// starts is used to build the real ChatActivity, so the extras are the app's own.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenManager.getInstance().startChatActivity(host, userId, jid, "friend", chatType, 0);
		Intent started = Shadows.shadowOf(host).getNextStartedActivity();
		assertNotNull(started);
		return Robolectric.buildActivity(ChatActivity.class, started).setup().get();
	}

	@Test
	public void aTextSentFromTheChatScreenReachesTheFriendAndTheReplyIsStoredShownAndReadBack() throws Exception {
		PacketCollector arrived = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		ChatActivity chat = openChat(friend, friend + "@localhost", 0);

		((EditText) chat.findViewById(R.id.messege_edit_text)).setText("你好");
		chat.findViewById(R.id.chat_send_message).performClick();
		// Blocks for up to 10 s waiting for the text on the friend's collector.
		Message received = (Message) arrived.nextResult(10000);
		assertNotNull(received);
		assertEquals("你好", received.getBody());
		// the push to the friend went to the backend after the send
		BackendServer backend = TestHosts.backend();
		// The push record must name both the text and the friend's id.
		assertTrue(TestHosts.runUntil(() -> backend.table("push").toString().contains("你好")
				&& backend.table("push").toString().contains(String.valueOf(friend)), 5000));

		// chat times are kept to the second: the reply comes a second later, as a person's would
		Thread.sleep(1100);
		Message reply = new Message(me + "@localhost", Message.Type.chat);
		reply.setBody("收到");
		other.sendPacket(reply);
		assertTrue(TestHosts.runUntil(() -> {
			// The two rows under the friend's id are the sent text and the reply.
			List<IMChatMsg> stored = ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0);
			return stored.size() == 2;
		}, 10000));
		assertTrue(TestHosts.runUntil(() -> contents(chat).contains("收到"), 5000));
		// the open chat's receiver gets the reply once: it is shown once
		TestHosts.runUntil(() -> false, 500);
		// After a further 500 ms the list must still read exactly the two texts in order; a reply
		// shown twice would add a third line.
		assertEquals("你好\n收到\n", contents(chat));

		// the history is read back from SQLite when the conversation is opened again
		chat.finish();
		// A new ChatActivity starts from an empty list, so the two texts can only come from the
		// stored history.
		ChatActivity again = openChat(friend, friend + "@localhost", 0);
		TestHosts.runUntil(() -> contents(again).equals("你好\n收到\n"), 5000);
		assertEquals("你好\n收到\n", contents(again));
	}

	@Test
	public void aReplyAfterTheUsersOwnTextsCountsOneUnreadOnceTheChatIsClosed() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenManager.getInstance().startChatActivity(host, friend, friend + "@localhost", "friend", 0, 0);
		ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
				Shadows.shadowOf(host).getNextStartedActivity()).setup();
		((EditText) screen.get().findViewById(R.id.messege_edit_text)).setText("在吗");
		screen.get().findViewById(R.id.chat_send_message).performClick();
		assertTrue(TestHosts.runUntil(() -> ChatMsgDao.getInstance(context)
				.pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size() == 1, 5000));
		// The screen is taken through pause, stop and destroy so that no chat screen is open when
		// the reply arrives.
		screen.pause().stop().destroy();

		Message reply = new Message(me + "@localhost", Message.Type.chat);
		reply.setBody("在的");
		other.sendPacket(reply);
		// Waits until any unread message is counted, then requires exactly one, so the user's own
		// text must not count.
		assertTrue(TestHosts.runUntil(() -> NoticeManager.countUnreadMessages(context, 2) > 0, 10000));
		assertEquals(1, NoticeManager.countUnreadMessages(context, 2));
	}

	@Test
	public void aMessageOlderThanAllShownGoesFirstAndIsKept() {
		// The adapter is built directly, with no activity, to check ordering by date alone.
		com.talridex.adapter.ChatAdapter adapter = new com.talridex.adapter.ChatAdapter(context,
				new android.os.Handler(android.os.Looper.getMainLooper()), 0, 0);
		IMChatMsg later = new IMChatMsg();
		later.setDate("2026-01-02 10:00:00");
		IMChatMsg earlier = new IMChatMsg();
		earlier.setDate("2026-01-01 10:00:00");
		adapter.addData(later);
		// The earlier message is added second, dated a day before the other, yet must end at index
		// 0 with both messages kept.
		adapter.addData(earlier);
		assertEquals(2, adapter.getCount());
		assertTrue(adapter.getItem(0) == earlier);
	}

	@Test
	public void afterAPasswordChangeOnItsScreenTheAppStaysLoggedInAndAFriendsTextArrives() throws Exception {
		JsonObject user = new JsonObject();
		user.addProperty("userId", me);
		user.addProperty("userInfoId", me);
		user.addProperty("password", "secret" + me);
		// The backend gets a user row carrying the current password, for the change screen's
		// request to match.
		TestHosts.backend().table("user").add(user);
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.oold_password_input)).setText("secret" + me);
		((EditText) screen.findViewById(R.id.new_password_input)).setText("changed" + me);
		((EditText) screen.findViewById(R.id.confirm_password_input)).setText("changed" + me);
		// top_right_text_view submits the change, and the screen finishing marks it as done.
		screen.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		TestHosts.runUntil(() -> false, 500);
		// 500 ms after the screen finishes, the app's XMPP connection must still be authenticated.
		assertTrue(XmppConnectionManager.getInstance().getConnection().isAuthenticated());

		Message text = new Message(me + "@localhost", Message.Type.chat);
		text.setBody("还在吗");
		other.sendPacket(text);
		// The friend's text, stored under the friend's id, shows that the connection still
		// receives.
		assertTrue(TestHosts.runUntil(() -> ChatMsgDao.getInstance(context)
				.pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size() == 1, 10000));
	}

	/** The messages the chat screen's list shows. */
	public static String contents(Activity chat) {
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter();
		StringBuilder out = new StringBuilder();
		// The adapter may still be null, in which case the loop ends at once and the result is
		// empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof IMChatMsg) {
				// Each message's content is followed by a newline, so messages "你好" and "收到" give
				// "你好\n收到\n", and no messages give an empty string.
				out.append(((IMChatMsg) adapter.getItem(i)).getContent()).append('\n');
			}
		}
		return out.toString();
	}
}
