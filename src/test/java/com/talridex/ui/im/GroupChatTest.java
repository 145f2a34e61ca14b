/*
 * Checks group chat between the app and a plain Smack client. The test seeds a two-member group in
 * the stub backend, logs the app in as the owner through ChatTest helpers, and waits until
 * ImDataCache holds the group and both members. Text sent from the group's ChatActivity must reach
 * the member as an ordinary chat message tagged with the group id and leave a push record. A reply
 * tagged with chattype 1 and the same group id must show on the open screen, with the sender
 * resolved to their group nickname.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.stub.BackendServer;
import com.talridex.util.StringUtil;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;

/** Group chat as the code sends it: one message to each member, the members from im/im_groupUser.do. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * Null until the test opens it; logOut checks for null because the test can fail before then.
	 */
	private XMPPConnection member;

	@After
	public void logOut() {
		if (member != null) {
			member.disconnect();
		}
		XmppConnectionManager.getInstance().disconnect();
	}

	private static void addMember(BackendServer backend, int groupId, int userId, String nickname) {
		JsonObject row = new JsonObject();
		row.addProperty("groupId", groupId);
		row.addProperty("userId", userId);
		row.addProperty("userInfoId", userId);
		row.addProperty("nickname", nickname);
		backend.table("groupUser").add(row);
	}

	@Test
	public void aGroupMessageReachesTheMemberAndTheMemberIsNamedOnTheReply() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A random id in 20000..719999; the member is the next id.
		int me = 20000 + new Random().nextInt(700000);
		int other = me + 1;
		// The session returned for me is closed, so the app's login is the only one for that user.
		ChatTest.account(me).disconnect();
		member = ChatTest.account(other);
		BackendServer backend = TestHosts.backend();
		// nextId gives a group id that no other backend row uses.
		int groupId = backend.nextId();
		JsonObject group = new JsonObject();
		group.addProperty("groupId", groupId);
		group.addProperty("name", "小组" + groupId);
		group.addProperty("userId", me);
		group.addProperty("type", 0);
		backend.table("group").add(group);
		addMember(backend, groupId, me, "我");
		addMember(backend, groupId, other, "组员");

		ChatTest.logInApp(context, me);
		// the login loads the user's groups and their members
		assertTrue(TestHosts.runUntil(() -> ImDataCache.getGroupInfo(groupId) != null
				&& ImDataCache.loadGroupUsers(null, groupId, false) != null
				&& ImDataCache.loadGroupUsers(null, groupId, false).size() == 2, 10000));

		// The collector is created before sending so the message can't arrive unseen; it filters
		// on chat type because group messages go out as chat messages.
		PacketCollector arrived = member.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		ChatActivity chat = ChatTest.openChat(groupId, StringUtil.buildTableName(context, groupId + ""), 1);
		((EditText) chat.findViewById(R.id.messege_edit_text)).setText("大家好");
		chat.findViewById(R.id.chat_send_message).performClick();

		// nextResult waits up to 10 s and returns null on timeout, which the next assert catches.
		Message received = (Message) arrived.nextResult(10000);
		assertNotNull(received);
		assertEquals("大家好", received.getBody());
		// groupId is boxed to an Integer here, so the property must arrive as an Integer, not a
		// Long or String, to compare equal.
		assertEquals(groupId, received.getProperty("imchatmsg.groupid"));
		// Sending also records a push on the backend, checked by its text.
		assertTrue(TestHosts.runUntil(() -> backend.table("push").toString().contains("大家好"), 5000));

		// the member answers the group the same way; the open group screen shows it
		Message reply = new Message(me + "@localhost", Message.Type.chat);
		reply.setBody("你好");
		reply.setProperty("imchatmsg.contenttype", 0);
		// chattype 1 and the groupid property mark the reply as belonging to the group, not as a
		// one-to-one chat.
		reply.setProperty("imchatmsg.chattype", 1);
		reply.setProperty("imchatmsg.groupid", groupId);
		member.sendPacket(reply);
		assertTrue(TestHosts.runUntil(() -> ChatTest.contents(chat).contains("你好"), 10000));
		// The sender's name comes from the nickname in the seeded groupUser row.
		assertEquals("组员", ImDataCache.getNickNameInGroup(context, groupId, other + "@localhost"));
	}
}
