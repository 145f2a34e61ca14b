/*
 * Makes two XMPP accounts friends, takes one of them offline and has the friend send a message. It
 * then logs the app in as the first user and waits until the message is stored in ChatMsgDao under
 * the friend's id. The other connection is kept in a field so that logOut closes it along with the
 * app's connection after the test.
 */
package com.talridex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talridex.TestHosts;
import com.talridex.data.ChatMsgDao;
import com.talridex.entity.IMChatMsg;
import com.talridex.ui.im.ChatTest;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Random;

/** What a friend sent while the user was not logged in is kept by the server and stored when the app logs in. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMessageTest {

	private XMPPConnection other;

	@After
	public void logOut() {
		if (other != null) {
			other.disconnect();
		}
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aMessageSentWhileTheUserWasOfflineIsStoredWhenTheAppLogsIn() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		int me = 20000 + new Random().nextInt(700000);
		int friend = me + 1;
		// account and befriend link the two users, so a message between them is one the app
		// accepts from a friend.
		XMPPConnection mine = ChatTest.account(me);
		other = ChatTest.account(friend);
		ChatTest.befriend(mine, other);
		mine.disconnect();
		// sent once the server has the user offline: before that it would go to the closing connection
		assertTrue(TestHosts.runUntil(() -> !other.getRoster().getPresence(me + "@localhost").isAvailable(), 10000));

		Message meanwhile = new Message(me + "@localhost", Message.Type.chat);
		meanwhile.setBody("你不在时发的");
		other.sendPacket(meanwhile);
		// The pause gives the server time to take the message into offline storage before the app
		// logs in.
		Thread.sleep(500);

		// the app logs in and starts its chat services as after a login
		ChatTest.logInApp(context, me);
		// Storage happens after the login, so the test polls until the single message is stored.
		assertTrue(TestHosts.runUntil(() -> ChatMsgDao.getInstance(context)
				.pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size() == 1, 10000));
		List<IMChatMsg> stored = ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0);
		assertEquals("你不在时发的", stored.get(0).getContent());
	}
}
