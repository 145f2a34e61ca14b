/*
 * Checks the friends tab's conversation list from end to end. Two real accounts are made and
 * befriended, the app logs in as one of them, and the other sends chat messages over XMPP. The
 * list must go from empty to a single conversation with an unread count of 2, its row must show
 * that count, and tapping the row must start ChatActivity for the sender. The friend's connection
 * is kept in a field so the after-test hook can close it along with the app's own connection.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talridex.TestHosts;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.entity.IMNoticeMsg;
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

import java.util.Random;

/** The friends tab's first page lists the conversations, with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

	/**
	 * The friend's client, held across the test so logOut can disconnect it even when an assertion
	 * fails.
	 */
	private XMPPConnection other;

	@After
	public void logOut() {
		if (other != null) {
			other.disconnect();
		}
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aMessageFromAFriendShowsAsANewConversationWithItsUnreadCountAndOpensTheChat() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Random ids in 20000..719999 keep each run's accounts apart from those of earlier runs;
		// friend is always me + 1.
		int me = 20000 + new Random().nextInt(700000);
		int friend = me + 1;
		XMPPConnection mine = ChatTest.account(me);
		other = ChatTest.account(friend);
		ChatTest.befriend(mine, other);
		// Only the friend's client stays connected; the app then logs in as me.
		mine.disconnect();
		ChatTest.logInApp(context, me);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_friend).performClick();
		// Fixed 500 ms pause, since the condition never holds, so the tab can load before the list
		// is checked for being empty.
		TestHosts.runUntil(() -> false, 500);
		ListView list = (ListView) main.findViewById(R.id.activity_main_message_list);
		assertEquals(0, list.getAdapter().getCount());

		for (String body : new String[] { "在吗", "看到请回复" }) {
			Message hello = new Message(me + "@localhost", Message.Type.chat);
			hello.setBody(body);
			other.sendPacket(hello);
		}
		// Both messages come from one sender, so they must fold into one conversation with a count
		// of 2, not two rows.
		assertTrue(TestHosts.runUntil(() -> list.getAdapter().getCount() == 1
				&& ((IMNoticeMsg) list.getAdapter().getItem(0)).getCount() == 2, 10000));
		assertEquals(View.VISIBLE, list.getVisibility());
		// Builds the first row fresh from the adapter to check what it renders.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.reply_text)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.reply_text).getVisibility());

		// opening the conversation marks it read and opens the chat with that friend
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		// The chat is started from MainActivity, so its shadow records the intent.
		Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(friend + "@localhost", opened.getStringExtra("userJid"));
	}
}
