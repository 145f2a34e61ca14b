/*
 * Sets up the users for the chat tests. account registers a fresh account on the local XMPP server
 * and returns a Smack connection logged in as that account. logIn drives the app through its own
 * login path for an id, waits until that login has settled and then starts IMCoreService. Both use
 * the same rule: user n logs in as "n" with the password "secret" + n, so any account made here is
 * one the app can log into.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.talridex.TestHosts;
import com.talridex.praise.LoginTask;
import com.talridex.service.IMCoreService;
import com.talridex.service.ReConnectService;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.robolectric.Robolectric;

/** The accounts of the friends and groups tests: a user on prosody, and the app logged in as one. */
final class ImTestUsers {

	private ImTestUsers() {
	}

	/** A new prosody account (password "secret" + id), logged in on a plain Smack client. */
	static XMPPConnection account(int userId) throws Exception {
		// Connects to port 5222 on the loopback address with service name localhost, and with
		// security turned off so no TLS is negotiated.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		new AccountManager(connection).createAccount(String.valueOf(userId), "secret" + userId);
		// Logs in with the resource "test"; for id 42 that is user "42" with password "secret42".
		connection.login(String.valueOf(userId), "secret" + userId, "test");
		return connection;
	}

	/** The app pointed at the stand-ins and logged in as the user by its LoginTask, with IMCoreService started. */
	static void logIn(Context context, int me) throws Exception {
		TestHosts.pointApp(context);
		// commit() writes synchronously, so these values are in place before the login config is
		// loaded on the next line.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", me)
				.putInt("user_infoId", me).putString("user_login_name", String.valueOf(me))
				.putString("user_login_password", "secret" + me).commit();
		ReConnectService.loadLoginConfig(context);
		new LoginTask(context, ReConnectService.getLoginConfig(context)).execute();
		assertTrue(TestHosts.runUntil(() -> XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated(), 10000));
		assertTrue(TestHosts.runUntil(() -> TestHosts.loginSettled(context), 10000));
		// The condition is never true, so this is a fixed 300 ms pause before the service starts.
		TestHosts.runUntil(() -> false, 300);
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(IMCoreService.class).create().startCommand(0, 1);
	}
}
