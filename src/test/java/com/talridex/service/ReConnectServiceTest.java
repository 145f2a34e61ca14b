/*
 * Takes an app login offline by clearing the shadow network and closing the real XMPP socket, has
 * a friend send a message, then brings the network back. ReConnectService must log in again, and
 * the IMCoreService start it triggers is run by hand, because Robolectric only records started
 * services. The message must then show in the open chat screen and in ChatMsgDao. A second test
 * checks that the boot broadcast starts ReConnectService once storage is reported as mounted.
 */
package com.talridex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.talridex.TestHosts;
import com.talridex.data.ChatMsgDao;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.ui.im.ChatActivity;
import com.talridex.ui.im.ChatTest;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Random;

/** A lost connection is re-established by ReConnectService, and what arrived meanwhile is stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class ReConnectServiceTest {

	private XMPPConnection other;

	@After
	public void logOut() {
		if (other != null) {
			other.disconnect();
		}
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void afterTheNetworkComesBackTheAppLogsInAgainAndShowsTheMessageSentMeanwhile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int me = 20000 + new Random().nextInt(700000);
		int friend = me + 1;
		XMPPConnection mine = ChatTest.account(me);
		other = ChatTest.account(friend);
		ChatTest.befriend(mine, other);
		mine.disconnect();
		ChatTest.logInApp(context, me);
		// The service is created and sent a start command, so its network handling is running
		// before the network changes.
		Robolectric.buildService(ReConnectService.class).create().startCommand(0, 1);
		ChatActivity chat = ChatTest.openChat(friend, friend + "@localhost", 0);
		// The test keeps the manager's connection to watch it drop and re-authenticate.
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();

		// the network goes: the socket dies with it
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network, followed by the connectivity broadcast, is how the shadow reports
		// that the network is gone.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestHosts.runUntil(() -> false, 200);
		// After the network loss, the login type is expected to be 1.
		assertEquals(1, LoginSuccessInfo.getInstance(context).getLoginType());
		// The shadow network state does not touch the real TCP socket, so the private socket field
		// is read by reflection and closed to drop the connection.
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(connection)).close();
		assertTrue(TestHosts.runUntil(() -> !connection.isConnected(), 5000));
		// The pause gives the server time to register the user as gone before the friend sends.
		Thread.sleep(500);

		Message meanwhile = new Message(me + "@localhost", Message.Type.chat);
		meanwhile.setBody("离线时发的");
		other.sendPacket(meanwhile);
		Thread.sleep(500);

		// the network is back
		while (Shadows.shadowOf((Application) context).getNextStartedService() != null) {
			// only the services started from here on count
		}
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(network);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Waits for both a new authentication on the same connection object and login type 3.
		assertTrue(TestHosts.runUntil(() -> connection.isAuthenticated()
				&& LoginSuccessInfo.getInstance(context).getLoginType() == 3, 10000));
		// the chat service the app starts again after the new login runs, as Android runs it: it goes online
		assertTrue(TestHosts.runUntil(() -> runStartedChatService((Application) context), 10000));
		// The message must reach the open chat screen, not just storage.
		assertTrue(TestHosts.runUntil(() -> ChatTest.contents(chat).contains("离线时发的"), 10000));
		assertEquals("离线时发的", ChatMsgDao.getInstance(context)
				.pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).get(0).getContent());
	}

	/** Runs IMCoreService when the app has started it (Robolectric only records a start). */
	private static boolean runStartedChatService(Application app) {
		Intent started;
		while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
			if (IMCoreService.class.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(IMCoreService.class, started).create().startCommand(0, 1);
				return true;
			}
		}
		return false;
	}

	@Test
	public void bootCompletedStartsTheReconnectServiceOnceStorageIsMounted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Storage is reported as mounted before the boot broadcast, since the test expects the
		// service start under that condition.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(TestHosts.runUntil(() -> {
			// peekNextStartedService reads the recorded start without removing it, so repeated
			// polls keep seeing it.
			Intent started = Shadows.shadowOf(app).peekNextStartedService();
			return started != null && ReConnectService.class.getName().equals(started.getComponent().getClassName());
		}, 5000));
	}
}
