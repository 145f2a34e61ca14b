/*
 * Drives a friend's profile screen through opening the chat, setting a remark and deleting the
 * friend. logIn registers both users with phone numbers on the backend, creates their XMPP
 * accounts through ImTestUsers, waits for mutual roster entries, adds friend rows both ways on the
 * backend and logs the app in, and logOut closes the friend's client and the app's connection.
 * After the delete, the test checks the roster on the app's connection, the backend's friend table
 * and the friend's roster.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.praise.LoginTask;
import com.talridex.stub.BackendServer;
import com.talridex.xmpp.XmppConnectionManager;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** The app's user (logged in by the app's LoginTask) and a friend on a plain Smack client, in each other's roster and friends on the server. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

	private Context context;
	private int me;
	private int friend;
	/**
	 * The friend's client stays connected so its roster can be checked after the delete.
	 */
	private XMPPConnection other;
	private BackendServer backend;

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
		// %08d pads the id to eight digits, so me = 123456 gives phone 13900123456 and friend
		// 123457 gives 13800123457.
		register(me, "我" + me, "139" + String.format("%08d", me));
		register(friend, "朋友" + friend, "138" + String.format("%08d", friend));
		XMPPConnection mine = ImTestUsers.account(me);
		other = ImTestUsers.account(friend);
		// Roster names differ from the nicknames, and the app's entry for the friend starts out as
		// "A" + friend.
		mine.getRoster().createEntry(friend + "@localhost", "A" + friend, null);
		other.getRoster().createEntry(me + "@localhost", "me", null);
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end
				&& !(both(mine, friend + "@localhost") && both(other, me + "@localhost"))) {
			Thread.sleep(50);
		}
		mine.disconnect();
		// Adds one friend row per direction, with userInfoId added before friendUserInfoId.
		for (int[] pair : new int[][]{{me, friend}, {friend, me}}) {
			JsonObject link = new JsonObject();
			link.addProperty("userInfoId", pair[0]);
			link.addProperty("friendUserInfoId", pair[1]);
			backend.table("friend").add(link);
		}

		ImTestUsers.logIn(context, me);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aFriendsProfileOpensTheChatSetsARemarkAndDeletesTheFriendOnBothSides() throws Exception {
		String friendJid = friend + "@localhost";
		// The app's cache must report 3 for the friend's JID before the profile is opened.
		assertTrue(TestHosts.runUntil(() -> ImDataCache.checkContactType(context, friendJid) == 3, 10000));
		Intent open = new Intent(context, NewFriendInfoActivity.class).putExtra("userId", friend);
		NewFriendInfoActivity profile = Robolectric.buildActivity(NewFriendInfoActivity.class, open).setup().get();
		assertTrue(TestHosts.runUntil(() -> profile.relation == 3, 10000));
		// For a friend, add_friend_btn starts ChatActivity with the friend's id and JID.
		profile.findViewById(R.id.add_friend_btn).performClick();
		Intent chat = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend, chat.getIntExtra("userId", 0));
		assertEquals(friendJid, chat.getStringExtra("userJid"));

		// remark, from the more menu: the name in my roster changes
		NewFriendInfoActivity again = Robolectric.buildActivity(NewFriendInfoActivity.class, open).setup().get();
		// A second profile screen opened from the same intent must reach relation 3 again before
		// its menu is used.
		assertTrue(TestHosts.runUntil(() -> again.relation == 3, 10000));
		again.findViewById(R.id.headerbar_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_in).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.editText)).setText("老友" + friend);
		// Clicking button_cancel on the input dialog is what applies the remark here, and the new
		// name must then show in the app's roster and on the profile.
		input.findViewById(R.id.button_cancel).performClick();
		XMPPConnection app = XmppConnectionManager.getInstance().getConnection();
		assertTrue(TestHosts.runUntil(() -> ("老友" + friend).equals(app.getRoster().getEntry(friendJid).getName())
				&& ("老友" + friend).equals(again.nameText.getText().toString()), 5000));

		// delete, from the same menu: gone from both rosters and from the server both ways
		again.findViewById(R.id.headerbar_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// These are contains checks on the friend table's text. With me = 12345, the row
		// {"userInfoId":12345,"friendUserInfoId":12346} contains "userInfoId":12345, and the
		// reverse row ends "friendUserInfoId":12345}, so neither text may remain.
		assertTrue(TestHosts.runUntil(() -> app.getRoster().getEntry(friendJid) == null
				&& !backend.table("friend").toString().contains("\"userInfoId\":" + me + ",")
				&& !backend.table("friend").toString().contains("\"friendUserInfoId\":" + me + "}"), 10000));
		assertTrue(TestHosts.runUntil(again::isFinishing, 5000));
		// The friend's roster must also lose the mutual subscription to the user.
		assertTrue(TestHosts.runUntil(() -> !both(other, me + "@localhost"), 5000));
	}
}
