/*
 * Drives the app's friend screens under Robolectric against the stub backend and the XMPP server
 * at localhost. Each test has two fresh users: one is logged into the app, and the other stays on
 * a plain Smack connection to act as the counterpart. The setup order matters: backend rows come
 * first, then both XMPP accounts, the counterpart's approval mode, the app login, and finally the
 * reset of the tab fragments' static singletons so the main screen is rebuilt. The tests wait for
 * asynchronous results (roster pushes, backend writes, toasts) by polling with TestHosts.runUntil,
 * and logOut closes both sessions.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.data.OtherMessageDao;
import com.talridex.praise.LoginTask;
import com.talridex.stub.BackendServer;
import com.talridex.util.MainTabController;
import com.talridex.util.StringUtil;
import com.talridex.util.xmpp.RosterRequestSender;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's user (logged in by the app's LoginTask) and another user on a plain Smack client. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private Context context;
	/**
	 * The app's user; friend is always me + 1, so the two ids never collide within one run.
	 */
	private int me;
	private int friend;
	/**
	 * The counterpart's own Smack session, open for the whole test and closed in logOut.
	 */
	private XMPPConnection other;
	private BackendServer backend;

	/**
	 * True only when jid is in the connection's roster with a mutual subscription; a missing
	 * entry, or a one-way or none subscription, gives false, so a poll on it waits until both
	 * sides have approved.
	 */
	private static boolean both(XMPPConnection connection, String jid) {
		RosterEntry entry = connection.getRoster().getEntry(jid);
		return entry != null && entry.getType() == RosterPacket.ItemType.both;
	}

	/**
	 * Adds a user row to the stub backend; userId and userInfoId carry the same number so a lookup
	 * by either finds the row.
	 */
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
		// Random id in 20000..719999 so repeated runs against the same server rarely reuse
		// accounts; with %08d, me = 34567 gives phone 13900034567 and friend 13800034568.
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		register(me, "我" + me, "139" + String.format("%08d", me));
		register(friend, "朋友" + friend, "138" + String.format("%08d", friend));
		// The session returned for me is closed at once, so the app's own login below is the only
		// open session for that user.
		ImTestUsers.account(me).disconnect();
		other = ImTestUsers.account(friend);
		// the plain client approves requests, whatever default the app's login left behind
		other.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);

		// The app logs in only after the counterpart is connected and set to accept, so its roster
		// requests are answered.
		ImTestUsers.logIn(context, me);
		// 标签页是单例：每个测试从新的主界面开始
		for (String[] field : new String[][] { { "com.talridex.ui.home.HomeFragment", "instance" },
				{ "com.talridex.ui.im.FriendFragment", "instance" }, { "com.talridex.ui.im.MessageFragment", "instance" },
				{ "com.talridex.ui.im.ContactFragment", "instance" }, { "com.talridex.ui.im.FriendsterFragment", "instance" },
				{ "com.talridex.ui.personal.PersonalFragment", "instance" }, { "com.talridex.util.MainTabController", "instance" } }) {
			// Each pair names a class and a static field; if either is renamed, Class.forName or
			// getDeclaredField throws and every test fails here in setup.
			java.lang.reflect.Field f = Class.forName(field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			// The null receiver works only because these fields are static; clearing them makes
			// the next getInstance build a new fragment.
			f.set(null, null);
		}
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aRequestFromAnotherUserIsAcceptedOnTheNewFriendsScreenAndBothRostersShowIt() throws Exception {
		// The counterpart's createEntry sends a subscription request to me; the app stores it as
		// an other-message with other_type 1, and the poll counts it in a first page of up to 30
		// rows.
		other.getRoster().createEntry(me + "@localhost", "me", null);
		assertTrue(TestHosts.runUntil(() -> OtherMessageDao.getInstance(context).findPage(
				new String[]{"other_type"}, new String[]{"1"}, 0, 30).size() == 1, 10000));

		// NewFriendActivity lists those stored requests through its adapter, which fills
		// asynchronously, hence the wait on its count.
		NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		assertTrue(TestHosts.runUntil(() -> screen.adapter.getCount() == 1, 5000));
		ListView list = screen.listView;
		// Measuring and laying out the list in a fixed 480 by 800 frame gives it a size before
		// rows are inflated against it as parent.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// The row is built directly from the adapter rather than read from the rendered list, so
		// its accept button exists even if the list drew nothing.
		View row = screen.adapter.getView(0, null, list);
		row.findViewById(R.id.accept_button).performClick();

		String myJid = me + "@localhost";
		String friendJid = friend + "@localhost";
		// Acceptance must make the link mutual in both rosters, the counterpart's and the app's
		// own connection.
		assertTrue(TestHosts.runUntil(() -> both(other, myJid)
				&& both(XmppConnectionManager.getInstance().getConnection(), friendJid), 10000));
		// Matches the serialised friend table text, so each row must hold userInfoId immediately
		// followed by friendUserInfoId; both directions are required.
		assertTrue(TestHosts.runUntil(() -> backend.table("friend").toString().contains("\"userInfoId\":" + me + ",\"friendUserInfoId\":" + friend)
				&& backend.table("friend").toString().contains("\"userInfoId\":" + friend + ",\"friendUserInfoId\":" + me), 5000));
	}

	@Test
	public void aFriendRequestCarriesTheVerificationTextTyped() throws Exception {
		// A copy-on-write list because Smack adds packets on its own thread while the poll below
		// reads on the test thread.
		List<Presence> got = new CopyOnWriteArrayList<Presence>();
		// The cast holds because the PacketTypeFilter passes only Presence packets to this
		// listener.
		other.addPacketListener(packet -> got.add((Presence) packet), new PacketTypeFilter(Presence.class));
		AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		// addFriend opens the verification dialog rather than sending at once; the text typed
		// there travels with the request.
		RosterRequestSender.addFriend(screen, 0, StringUtil.resolveJid(screen, "" + friend), friend, null, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("我是" + me);
		// the dialog's send button has the id button_cancel
		dialog.findViewById(R.id.button_cancel).performClick();
		// The request arrives as a subscribe presence whose "message" property equals the typed
		// text exactly.
		assertTrue(TestHosts.runUntil(() -> got.stream().anyMatch(p -> p.getType() == Presence.Type.subscribe
				&& ("我是" + me).equals(p.getProperty("message"))), 10000));
		// the request's record stays in the app's store, which outlives this test's account
		OtherMessageDao.getInstance(context).deleteByColumn("other_from", StringUtil.resolveJid(screen, "" + friend));
	}

	@Test
	public void searchingANicknameOpensThatUsersProfileAndAnUnknownOneSaysSo() throws Exception {
		AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		EditText search = (EditText) screen.findViewById(R.id.search_edit);
		search.requestFocus();
		search.setText("无此人" + me);
		screen.findViewById(R.id.search_btn).performClick();
		// An unmatched nickname is answered only with the "user does not exist" toast; no screen
		// is started.
		assertTrue(TestHosts.runUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// Matches the nickname the friend was registered with in logIn.
		search.setText("朋友" + friend);
		screen.findViewById(R.id.search_btn).performClick();
		// peek leaves the intent queued so getNextStartedActivity below can take it.
		assertTrue(TestHosts.runUntil(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null, 5000));
		Intent profile = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(NewFriendInfoActivity.class.getName(), profile.getComponent().getClassName());
		// Reading with default 0 means a missing userId extra fails the comparison instead of
		// throwing.
		assertEquals(friend, profile.getIntExtra("userId", 0));
	}

	/**
	 * Inserts an experience owned by userInfoId under a fresh backend id and returns that id, so
	 * the test can check ordering and later deletion.
	 */
	private int post(int userInfoId, String content) {
		JsonObject exp = new JsonObject();
		int id = backend.nextId();
		exp.addProperty("experienceId", id);
		exp.addProperty("userInfoId", userInfoId);
		exp.addProperty("content", content);
		exp.addProperty("createTime", "2026-12-14 00:00:00");
		exp.addProperty("updateTime", "2026-12-14 00:00:00");
		backend.table("experience").add(exp);
		return id;
	}

	@Test
	public void aFriendsMomentIsPraisedOnceCommentedAndRepliedToOnTheMomentsPageAndMyOwnIsDeleted() throws Exception {
		// Only the me-to-friend direction is seeded, and it is enough for the friend's moment to
		// appear in my list.
		JsonObject link = new JsonObject();
		link.addProperty("userInfoId", me);
		link.addProperty("friendUserInfoId", friend);
		backend.table("friend").add(link);
		int mine = post(me, "我的体验" + me);
		int theirs = post(friend, "朋友的体验" + friend);

		// the friends tab, third page, as the main screen opens it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 2, counted from zero, is the third tab.
		MainTabController.getInstance().selectTab(2);
		// The pager exists only once the tab's fragment has inflated, so this wait comes before
		// the cast below.
		TestHosts.runUntil(() -> main.findViewById(R.id.friend_main_viewPager) != null, 3000);
		((ViewPager) main.findViewById(R.id.friend_main_viewPager)).setCurrentItem(2);
		FriendsterFragment moments = FriendsterFragment.getInstance();
		// Exactly two moments are expected, the friend's first; its id is checked at index 0.
		assertTrue(TestHosts.runUntil(() -> moments.adapter != null && moments.dynamicList.size() == 2, 10000));
		assertEquals(theirs, moments.dynamicList.get(0).getTypeId());
		ListView list = moments.listView;

		// praise: stored once, a second tap is refused
		View row = moments.adapter.getView(0, null, list);
		// tv_e_x_share is the praise control here; its success toast arrives after the backend
		// write.
		row.findViewById(R.id.tv_e_x_share).performClick();
		assertTrue(TestHosts.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertTrue(backend.find("experience", "experienceId", theirs).get("praiseList").toString().contains("\"userInfoId\":" + me));
		// A new view is taken for row 0 because the adapter's data changed after the first praise;
		// the second tap gets a different toast.
		moments.adapter.getView(0, null, list).findViewById(R.id.tv_e_x_share).performClick();
		assertTrue(TestHosts.runUntil(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 3000));

		// a comment through the comment box, then a reply to it
		moments.adapter.getView(0, null, list).findViewById(R.id.tv_e_x_like).performClick();
		// The comment box is the popup held in loadingView; the wait lets it show before its
		// content view is read.
		TestHosts.runUntil(() -> moments.loadingView != null && moments.loadingView.isShowing(), 3000);
		View box = moments.loadingView.getContentView();
		((EditText) box.findViewById(R.id.inputField)).setText("好看" + me);
		box.findViewById(R.id.sendButton).performClick();
		assertTrue(TestHosts.runUntil(() -> moments.dynamicList.get(0).getCommentList() != null
				&& moments.dynamicList.get(0).getCommentList().size() == 1, 5000));
		// The stored comment is found by its unique text, and its typeId ties it to the friend's
		// experience.
		JsonObject comment = backend.find("comment", "content", "好看" + me);
		assertEquals(theirs, comment.get("typeId").getAsInt());

		// Comments of a moment sit in the nested lv_friend_list; its first row is the only
		// comment.
		View commentRow = ((ListView) moments.adapter.getView(0, null, list).findViewById(R.id.lv_friend_list))
				.getAdapter().getView(0, null, list);
		commentRow.performClick();
		// A condition that is never true makes this a fixed 300 ms pause while the reply box
		// opens.
		TestHosts.runUntil(() -> false, 300);
		View replyBox = moments.loadingView.getContentView();
		((EditText) replyBox.findViewById(R.id.inputField)).setText("谢谢" + me);
		replyBox.findViewById(R.id.sendButton).performClick();
		// Polled on the object find returned, so the reply counts as stored once that comment's
		// "list" holds its text.
		assertTrue(TestHosts.runUntil(() -> comment.get("list").toString().contains("谢谢" + me), 5000));
		assertTrue(TestHosts.runUntil(() -> moments.dynamicList.get(0).getCommentList().get(0).getReplyList() != null
				&& moments.dynamicList.get(0).getCommentList().get(0).getReplyList().size() == 1, 5000));

		// only my own moment has the delete control; deleting it removes it on the server
		assertEquals(View.GONE, moments.adapter.getView(0, null, list).findViewById(R.id.tv_e_x_reply).getVisibility());
		View own = moments.adapter.getView(1, null, list);
		assertEquals(View.VISIBLE, own.findViewById(R.id.tv_e_x_reply).getVisibility());
		own.findViewById(R.id.tv_e_x_reply).performClick();
		// Deleting removes the moment from the page's list as well as from the backend table.
		assertTrue(TestHosts.runUntil(() -> moments.dynamicList.size() == 1, 5000));
		assertNull(backend.find("experience", "experienceId", mine));
	}

	@Test
	public void leavingTheFriendsTabAndComingBackShowsItsPagesAgain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Each click is followed by a fixed 300 ms pause, so the tab switch settles before the
		// next one.
		main.findViewById(R.id.main_tab_friend).performClick();
		TestHosts.runUntil(() -> false, 300);
		main.findViewById(R.id.main_tab_personal).performClick();
		TestHosts.runUntil(() -> false, 300);
		main.findViewById(R.id.main_tab_friend).performClick();
		// After friends, personal and friends again, the message page must be resumed, which shows
		// the pages were rebuilt.
		assertTrue(TestHosts.runUntil(() -> MessageFragment.getInstance().isResumed(), 3000));
		main.findViewById(R.id.main_tab_home).performClick();
		// Moving to the home tab detaches the friend fragment.
		assertTrue(TestHosts.runUntil(() -> !FriendFragment.getInstance().isAdded(), 3000));
	}

	/** A greeting as a stranger's app sends it: a chat message of chat type 2, receive type 1. */
	private void greet(String text) {
		// Addressed to me from the counterpart; the imchatmsg properties are the fields the app
		// reads to classify a stranger's greeting.
		Message greeting = new Message(me + "@localhost", Message.Type.chat);
		greeting.setBody(text);
		greeting.setProperty("imchatmsg.contenttype", 0);
		greeting.setProperty("imchatmsg.chattype", 2);
		greeting.setProperty("imchatmsg.receivetype", 1);
		greeting.setProperty("imchatmsg.fromusertype", 0);
		greeting.setProperty("imchatmsg.tousertype", 0);
		other.sendPacket(greeting);
	}

	@Test
	public void aStrangersGreetingIsListedOpensTheChatIsDeletedAndANewOneIsCleared() throws Exception {
		greet("你好" + me);
		// Greetings are stored as other-messages with other_type 2, separate from friend requests
		// (type 1).
		assertTrue(TestHosts.runUntil(() -> OtherMessageDao.getInstance(context).findPage(
				new String[]{"other_type"}, new String[]{"2"}, 0, 30).size() == 1, 10000));

		GreetActivity screen = Robolectric.buildActivity(GreetActivity.class).setup().get();
		assertTrue(TestHosts.runUntil(() -> screen.greetList.size() == 1, 5000));
		ListView list = screen.listView;
		// Position 1 reaches the only greeting, one more than its index in greetList.
		list.performItemClick(null, 1, 0);
		Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(friend, chat.getIntExtra("userId", 0));
		// The chat opens on the sender's id with chatType 2, taken from the greeting's chat type.
		assertEquals(2, chat.getIntExtra("chatType", 0));

		// a long press asks, then deletes the greeting
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		// The long press only asks; the greeting goes only after the confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
		assertTrue(TestHosts.runUntil(() -> screen.greetList.isEmpty(), 3000));
		assertEquals(0, OtherMessageDao.getInstance(context).findPage(
				new String[]{"other_type"}, new String[]{"2"}, 0, 30).size());

		// a new greeting shows on the open screen; 清空 clears it
		greet("又见面了" + me);
		// The open screen picks up a new greeting without being rebuilt.
		assertTrue(TestHosts.runUntil(() -> screen.greetList.size() == 1, 10000));
		// top_right_text_view is the clear-all action, and button_positive confirms it; both the
		// list and the store must end empty.
		screen.findViewById(R.id.top_right_text_view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> screen.greetList.isEmpty(), 3000));
		assertEquals(0, OtherMessageDao.getInstance(context).findPage(
				new String[]{"other_type"}, new String[]{"2"}, 0, 30).size());
	}
}
