/*
 * Logs in to a local XMPP server through the app's own connection manager and login config, then
 * has a second account send a chat message. register creates both accounts first, and the login
 * credentials are written to the default preferences before the config is loaded. A collector
 * checks that the message arrives, and the test confirms the registered listener stored nothing
 * for a sender who is not a friend. It then calls handleMessage directly and reads the stored
 * message back from ChatMsgDao, keyed by the sender's id.
 */
package com.talridex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.talridex.TestHosts;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Random;

/** The app's XMPP login against prosody with its own LoginConfig, and a received chat kept per user in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageManagerTest {

	/**
	 * Security is disabled and the host is fixed, independent of the app's configuration. This
	 * connection is only used to create accounts and to act as the other user.
	 */
	private static XMPPConnection plainClient() {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		return new XMPPConnection(config);
	}

	/** A new account on prosody, as registration makes one. */
	static void register(int userId) throws Exception {
		XMPPConnection connection = plainClient();
		connection.connect();
		new AccountManager(connection).createAccount(String.valueOf(userId), "secret" + userId);
		connection.disconnect();
	}

	@Test
	public void aChatFromAnotherUserIsStoredForTheLoggedInUserAndReadBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int me = 20000 + new Random().nextInt(700000);
		// friend = me + 1 gives a second new account next to the first.
		int friend = me + 1;
		register(me);
		register(friend);
		TestHosts.pointApp(context);
		// commit writes synchronously, so the values are stored before loadLoginConfig is called
		// on the next line.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", me)
				.putString("user_login_name", String.valueOf(me))
				.putString("user_login_password", "secret" + me).commit();
		ReConnectService.loadLoginConfig(context);

		XMPPConnection connection = XmppConnectionManager.getInstance()
				.connect(context, ReConnectService.getLoginConfig(context));
		connection.connect();
		connection.login(String.valueOf(me), "secret" + me, XmppConnectionManager.appName);
		// The full JID is the id at localhost, with the app's name as the resource.
		assertEquals(me + "@localhost/" + XmppConnectionManager.appName, connection.getUser());
		ChatMessageManager manager = new ChatMessageManager();
		manager.register(context);
		// online, as IMCoreService goes online after a login
		ImDataCache.startSync();
		// The collector is created before the other user sends, so the message cannot arrive
		// before anyone is collecting.
		PacketCollector arrived = connection.createPacketCollector(new MessageTypeFilter(Message.Type.chat));

		XMPPConnection other = plainClient();
		other.connect();
		other.login(String.valueOf(friend), "secret" + friend);
		Message hello = new Message(me + "@localhost", Message.Type.chat);
		hello.setBody("你好");
		other.sendPacket(hello);

		Message received = (Message) arrived.nextResult(10000);
		assertEquals("你好", received.getBody());
		// The lambda never returns true, so this only gives the registered listener 500 ms to act
		// on the message.
		TestHosts.runUntil(() -> false, 500);
		// one-to-one chats are only taken from friends: the registered listener dropped it
		assertTrue(ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).isEmpty());

		// Called directly, handleMessage stores the message it is given, and the row is keyed by
		// the sender's id.
		manager.handleMessage(received);
		List<IMChatMsg> stored = ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0);
		assertEquals(1, stored.size());
		assertEquals("你好", stored.get(0).getContent());
		// The stored sender is the bare JID, without a resource.
		assertEquals(friend + "@localhost", stored.get(0).getFromJid());
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}
}
