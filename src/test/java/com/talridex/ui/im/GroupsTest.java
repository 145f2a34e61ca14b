package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.praise.LoginTask;
import com.talridex.stub.BackendServer;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/** The app's user (logged in by the app's LoginTask) and a friend on a plain Smack client, already in each other's roster. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupsTest {

	private Context context;
	private int me;
	private int friend;
	/**
	 * Always me + 2, after friend at me + 1.
	 */
	private int friend2;
	private XMPPConnection other;
	private BackendServer backend;

	/**
	 * True only when jid is in the connection's roster with a mutual subscription; a missing or
	 * one-way entry gives false.
	 */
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
		friend2 = me + 2;
		register(friend2, "朋友" + friend2, "136" + String.format("%08d", friend2));
		XMPPConnection mine = ImTestUsers.account(me);
		other = ImTestUsers.account(friend);
		XMPPConnection second = ImTestUsers.account(friend2);
		// Requests go both ways so each roster entry can become mutual rather than one-sided.
		mine.getRoster().createEntry(friend + "@localhost", "A" + friend, null);
		mine.getRoster().createEntry(friend2 + "@localhost", "B" + friend2, null);
		other.getRoster().createEntry(me + "@localhost", "me", null);
		second.getRoster().createEntry(me + "@localhost", "me", null);
		// Polls every 50 ms for up to 10 s until all four entries are mutual.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end
				&& !(both(mine, friend + "@localhost") && both(other, me + "@localhost")
						&& both(mine, friend2 + "@localhost") && both(second, me + "@localhost"))) {
			Thread.sleep(50);
		}
		// Closing my own session leaves the app's login as the only session for me; friend2 needs
		// only to be in the roster, not online.
		mine.disconnect();
		second.disconnect();

		ImTestUsers.logIn(context, me);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aGroupCreatedFromTheGroupListWithAFriendIsStoredTheFriendHearsOfItAndAnotherIsAddedLater() throws Exception {
		// The collector is registered before the group is created so the first group message can't
		// be missed.
		PacketCollector arrived = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		groups.findViewById(R.id.btn_right).performClick();
		// Robolectric records the started intent without launching it, so the picker is built from
		// that intent below.
		Intent started = Shadows.shadowOf(groups).getNextStartedActivity();
		assertNotNull(started);
		AddGroupMemActivity picker = Robolectric.buildActivity(AddGroupMemActivity.class, started).setup().get();
		pick(picker, friend);

		// The only group owned by me in the backend is the one just created.
		assertTrue(TestHosts.runUntil(() -> backend.find("group", "userId", me) != null, 10000));
		int groupId = backend.find("group", "userId", me).get("groupId").getAsInt();
		String members = backend.table("groupUser").toString();
		// Matches the serialised groupUser text, so each row must hold groupId immediately
		// followed by userId; both the friend and the owner must be members.
		assertTrue(members.contains("\"groupId\":" + groupId + ",\"userId\":" + friend));
		assertTrue(members.contains("\"groupId\":" + groupId + ",\"userId\":" + me));
		// the friend gets the group's first message, and the chat opens on the new group
		assertNotNull(arrived.nextResult(10000));
		assertTrue(TestHosts.runUntil(() -> ImDataCache.getGroupInfo(groupId) != null, 5000));

		// a member added to the group, as the group's member list opens the picker
		Intent add = new Intent(context, AddGroupMemActivity.class);
		// These extras mirror what the group's member list passes to the picker: the group id, its
		// name, and the ids already in the group as strings.
		add.putExtra("groupId", groupId);
		add.putExtra("groupName", ImDataCache.getGroupInfo(groupId).getName());
		add.putStringArrayListExtra("list", new ArrayList<String>(Arrays.asList(me + "", friend + "")));
		AddGroupMemActivity adder = Robolectric.buildActivity(AddGroupMemActivity.class, add).setup().get();
		pick(adder, friend2);
		assertTrue(TestHosts.runUntil(() -> backend.table("groupUser").toString()
				.contains("\"groupId\":" + groupId + ",\"userId\":" + friend2), 10000));
		// The picker closes itself once the new member is stored.
		assertTrue(TestHosts.runUntil(adder::isFinishing, 5000));
	}

	@Test
	public void theOwnerRemovesAMemberFromTheGroupInfoGrid() throws Exception {
		// a group of the user's own with both friends, on the server, then the app's group list refreshed
		int groupId = backend.nextId();
		JsonObject group = new JsonObject();
		group.addProperty("groupId", groupId);
		group.addProperty("id", groupId);
		group.addProperty("name", "群" + me);
		group.addProperty("userId", me);
		backend.table("group").add(group);
		for (int member : new int[] { me, friend, friend2 }) {
			JsonObject row = new JsonObject();
			row.addProperty("groupId", groupId);
			row.addProperty("userId", member);
			row.addProperty("userInfoId", member);
			row.addProperty("nickname", "成员" + member);
			backend.table("groupUser").add(row);
		}
		// Refreshes the app's cache after the group was seeded directly in the backend.
		ImDataCache.refreshGroups(context);
		assertTrue(TestHosts.runUntil(() -> ImDataCache.getGroupInfo(groupId) != null, 10000));

		Intent open = new Intent(context, GroupInfoActivity.class);
		open.putExtra("groupId", groupId);
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		// Waits for the grid adapter and for exactly the three seeded members.
		assertTrue(TestHosts.runUntil(() -> info.memberGrid.getAdapter() != null && info.members.size() == 3, 10000));
		android.widget.ListAdapter grid = info.memberGrid.getAdapter();
		// the last cell switches the grid to delete mode, then friend2's cell shows its delete button
		grid.getView(4, null, info.memberGrid).performClick();
		// Finds friend2's index in members, which is also its cell position in the grid.
		int row = 0;
		while (info.members.get(row).getUserId() != friend2) {
			row++;
		}
		android.view.View cell = grid.getView(row, null, info.memberGrid);
		assertEquals(android.view.View.VISIBLE, cell.findViewById(R.id.btn_del).getVisibility());
		cell.findViewById(R.id.btn_del).performClick();
		// The removal reports success by toast, and the title's member count then drops from three
		// to two.
		assertTrue(TestHosts.runUntil(() -> "移除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(TestHosts.runUntil(() -> "群聊资料(2人)".equals(((android.widget.TextView) info.findViewById(R.id.title_view)).getText().toString()), 10000));
		// friend2's row for this group must be gone from the backend.
		assertTrue(!backend.table("groupUser").toString().contains("\"groupId\":" + groupId + ",\"userId\":" + friend2));
	}

	/** Ticks the friend's row in the picker, once the roster is listed, then confirms. */
	private static void pick(AddGroupMemActivity picker, int userId) throws Exception {
		// The picker fills asynchronously and must list exactly the two friends; if userId is not
		// among them, the loop below runs past the end and get throws.
		assertTrue(TestHosts.runUntil(() -> picker.contents != null && picker.contents.size() == 2, 10000));
		int row = 0;
		while (picker.contents.get(row).getUserId() != userId) {
			row++;
		}
		((ListView) picker.findViewById(R.id.listView)).performItemClick(null, row + 1, 0);
		// top_right_text_view confirms the ticked selection and starts the create or add request.
		picker.findViewById(R.id.top_right_text_view).performClick();
	}
}
