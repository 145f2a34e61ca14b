package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.praise.LoginTask;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.ui.im.ChatActivity;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The merchant's chat tile: its groups on prosody, the group's info screen and its QR card. */
@RunWith(RobolectricTestRunner.class)
public class MerchantChatTest {

	private Application app;
	private BackendServer server;
	/**
	 * One number serves as user id, user info id, XMPP username and, after "secret", the password;
	 * 20000 plus nextInt(700000) gives 20000 to 719999, so a rerun most likely registers a name
	 * the server does not hold yet.
	 */
	private int me;

	@Before
	public void logIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Marks external storage mounted under Robolectric, which the QR card test at the end
		// relies on when it saves to the phone.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		me = 20000 + new Random().nextInt(700000);
		// A throwaway connection with TLS disabled, used only to register the account; it is
		// closed before LoginTask logs in on its own.
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection plain = new XMPPConnection(config);
		plain.connect();
		new AccountManager(plain).createAccount(String.valueOf(me), "secret" + me);
		plain.disconnect();
		// a merchant account (user_type 1), as the merchant login saves it
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("user_id", me).putInt("user_infoId", me).putInt("user_type", 1)
				.putString("user_login_name", String.valueOf(me)).putString("user_login_password", "secret" + me).commit();
		// Reads the preferences committed just above into the service's login config, so it has to
		// follow that commit.
		ReConnectService.loadLoginConfig(app);
		// LoginTask runs asynchronously, so the shared connection is polled for up to 10 s until
		// it exists and is authenticated.
		new LoginTask(app, ReConnectService.getLoginConfig(app)).execute();
		assertTrue(TestHosts.runUntil(() -> XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated(), 10000));
		// Authentication alone is not enough: the test also waits for TestHosts.loginSettled to
		// report the rest of the login done.
		assertTrue(TestHosts.runUntil(() -> TestHosts.loginSettled(app), 10000));
		// The condition never holds, so this just lets pending work run for 300 ms; the false
		// result is ignored on purpose.
		TestHosts.runUntil(() -> false, 300);
		// Gives the logged-in user a merchant id taken from the backend's id sequence, set only
		// after login has settled.
		LoginSuccessInfo.getInstance(app).setMerchantId(server.nextId());
	}

	@After
	public void logOut() {
		// Disconnects the process-wide connection manager, so the next test's @Before logs in from
		// no connection.
		XmppConnectionManager.getInstance().disconnect();
	}

	/** The logged-in merchant holds exactly these permission ids. */
	private void permissions(int... ids) {
		List<Auth> auths = new ArrayList<Auth>();
		// A placeholder entry with id -1 and module 0 always heads the list, ahead of the
		// requested ids.
		auths.add(new Auth(-1, 0, "", ""));
		for (int id : ids) {
			// The module id is the permission id divided by 100, e.g. 1701 gives module 17.
			auths.add(new Auth(id, id / 100, "权限" + id, "组"));
		}
		LoginSuccessInfo.getInstance(app).setAuthMap(auths);
	}

	/** A fresh merchant home: the shared home fragment of an earlier test's home is let go first. */
	private static MerchantActivity home() throws Exception {
		// The activity passed to release is only built and never set up; the fully set up home is
		// created on the next line.
		MerchantMainFragment.getInstance().release(Robolectric.buildActivity(MerchantActivity.class).get());
		// setup() takes the activity through create, start and resume, and the 300 ms wait after
		// it lets its first loads run.
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		TestHosts.runUntil(() -> false, 300);
		return home;
	}

	/** Types into the input dialog on screen and confirms it. */
	private static void answer(String text) {
		// Fails at once if no dialog has been shown, rather than when a view is looked up.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		((EditText) dialog.findViewById(R.id.editText)).setText(text);
		// the dialog's confirming button is the one with the id button_cancel (InputDialog.show)
		dialog.findViewById(R.id.button_cancel).performClick();
	}

	/** A merchant group (type 1) of mine, stored as im/im_newGroup.do stores it, then loaded into the app. */
	private int myMerchantGroup(String name) throws Exception {
		// The group id comes from the backend's sequence, and type 1 with userId me makes the
		// current user the merchant group's owner.
		int groupId = server.nextId();
		JsonObject group = new JsonObject();
		group.addProperty("groupId", groupId);
		group.addProperty("name", name);
		group.addProperty("userId", me);
		group.addProperty("type", 1);
		server.table("group").add(group);
		// Without this membership row the owner would not be a member of the group.
		JsonObject member = new JsonObject();
		member.addProperty("groupId", groupId);
		member.addProperty("userId", me);
		member.addProperty("userInfoId", me);
		member.addProperty("nickname", "店主");
		server.table("groupUser").add(member);
		// The refresh is asynchronous, so the cache is polled until it holds the new group before
		// the id is returned.
		ImDataCache.refreshGroups(app);
		assertTrue(TestHosts.runUntil(() -> ImDataCache.getGroupInfo(groupId) != null, 10000));
		return groupId;
	}

	@Test
	public void aGroupCreatedOnTheChatTileIsListedUnderGroupsAndOpensAsAMerchantGroupChat() throws Exception {
		// Grants permission 1701 before home() builds the activity.
		permissions(1701);
		MerchantActivity home = home();
		home.findViewById(R.id.merchant_news_layout).performClick();
		// The tile click swaps the container's fragment, so the test waits until the container
		// holds the IM fragment.
		assertTrue(TestHosts.runUntil(() -> home.getSupportFragmentManager()
				.findFragmentById(R.id.merchant_fragment_container) instanceof MerchantIMFragment, 10000));
		MerchantIMFragment im = MerchantIMFragment.getInstance();
		((android.support.v4.view.ViewPager) im.rootView.findViewById(R.id.merchant_im_view_pager)).setCurrentItem(1);
		// Lets the page switch to the groups page settle before reading its title bar action.
		TestHosts.runUntil(() -> false, 200);
		TextView create = (TextView) im.rootView.findViewById(R.id.top_right_text_view);
		assertEquals("新建群", create.getText().toString());
		create.performClick();
		String name = "会员群" + me;
		// The name ends in me, so the backend lookup below can only match this run's group.
		answer(name);
		// The backend row shows that the create request reached the server; its owner and type are
		// then checked.
		assertTrue(TestHosts.runUntil(() -> server.find("group", "name", name) != null, 10000));
		JsonObject group = server.find("group", "name", name);
		assertEquals(me, group.get("userId").getAsInt());
		assertEquals(1, group.get("type").getAsInt());
		// the row is stored before the reply reaches the app
		assertTrue(TestHosts.runUntil(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

		MerchantGroupFragment groups = MerchantGroupFragment.getInstance();
		ListView list = (ListView) groups.getView().findViewById(R.id.merchant_group_listview);
		// The new group is listed only once the app has handled the reply, hence the poll for
		// exactly one row.
		assertTrue(TestHosts.runUntil(() -> list.getAdapter().getCount() == 1, 10000));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Clicking a group starts ChatActivity from the home, so the intent is read from the
		// home's shadow.
		Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The group's id travels in the "userId" extra, with chatType 1 for a group chat.
		assertEquals(group.get("groupId").getAsInt(), chat.getIntExtra("userId", 0));
		assertEquals(1, chat.getIntExtra("chatType", 0));

		// five groups of mine are the limit: no create dialog opens for a sixth
		for (int i = 0; i < 4; i++) {
			// Four more owned groups plus the one created above make five.
			myMerchantGroup("分店群" + i + "_" + me);
		}
		// Kept so the assertion below can show that no new dialog replaced it.
		Dialog before = ShadowDialog.getLatestDialog();
		create.performClick();
		assertEquals("您创建的群已达到最大限制(5个群)", ShadowToast.getTextOfLatestToast());
		// Identity comparison: the latest dialog is still the one from before the click.
		assertTrue(before == ShadowDialog.getLatestDialog());
	}

	@Test
	public void aMembersMessageToTheMerchantGroupShowsUnderTheMerchantsChats() throws Exception {
		// The member's account id is the next number after the merchant's.
		int other = me + 1;
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// A second client for the member registers and logs in under the resource "test", then
		// sends as that member.
		XMPPConnection member = new XMPPConnection(config);
		member.connect();
		new AccountManager(member).createAccount(String.valueOf(other), "secret" + other);
		member.login(String.valueOf(other), "secret" + other, "test");
		// The finally block disconnects the member even when an assertion fails.
		try {
			int groupId = myMerchantGroup("会员群" + me);
			JsonObject row = new JsonObject();
			row.addProperty("groupId", groupId);
			row.addProperty("userId", other);
			row.addProperty("userInfoId", other);
			row.addProperty("nickname", "会员");
			// Makes the member part of the group in the backend, beside the owner row written by
			// myMerchantGroup.
			server.table("groupUser").add(row);
			// Creates the IM core service and delivers one start command (flags 0, start id 1)
			// before the home opens.
			Robolectric.buildService(com.talridex.service.IMCoreService.class).create().startCommand(0, 1);
			permissions(1701);
			MerchantActivity home = home();
			home.findViewById(R.id.merchant_news_layout).performClick();
			assertTrue(TestHosts.runUntil(() -> MerchantMsgFragment.getInstance().getView() != null, 10000));
			ListView chats = (ListView) MerchantMsgFragment.getInstance().getView().findViewById(R.id.tw_listview);
			// The chat list starts empty, so the single row expected later can only come from the
			// message sent below.
			assertEquals(0, chats.getAdapter().getCount());

			// A direct chat message to the merchant's JID on the "localhost" domain.
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(me + "@localhost",
					org.jivesoftware.smack.packet.Message.Type.chat);
			message.setBody("老板在吗");
			// The properties carry content type 0, chat type 1 and the group id, marking the
			// message as belonging to the merchant group.
			message.setProperty("imchatmsg.contenttype", 0);
			message.setProperty("imchatmsg.chattype", 1);
			message.setProperty("imchatmsg.groupid", groupId);
			member.sendPacket(message);
			assertTrue(TestHosts.runUntil(() -> chats.getAdapter().getCount() == 1, 10000));
			assertEquals(View.VISIBLE, chats.getVisibility());
		} finally {
			// Runs even on failure, so the member's session never outlives the test.
			member.disconnect();
		}
	}

	@Test
	public void theOwnerRenamesTheMerchantGroupOnItsInfoScreenAndDissolvesIt() throws Exception {
		int groupId = myMerchantGroup("店群" + me);
		// The info screen learns which group to show only from the "groupId" extra.
		MerchantGroupInfoActivity info = Robolectric.buildActivity(MerchantGroupInfoActivity.class,
				new Intent(app, MerchantGroupInfoActivity.class).putExtra("groupId", groupId)).setup().get();
		// A non-null members field shows the info screen has loaded the group before it is edited.
		assertTrue(TestHosts.runUntil(() -> info.members != null, 10000));
		info.findViewById(R.id.cus_group_info_name_layout).performClick();
		answer("新店群" + me);
		// Checks the stored name first and then the screen label, since the label is updated only
		// after the server's reply.
		assertTrue(TestHosts.runUntil(() -> ("新店群" + me).equals(server.find("group", "groupId", groupId).get("name").getAsString()), 10000));
		assertTrue(TestHosts.runUntil(() -> ("新店群" + me).equals(((TextView) info.findViewById(R.id.cus_group_info_name)).getText().toString()), 10000));

		// For the owner this button dissolves the group once the confirm dialog's positive button
		// is pressed.
		info.findViewById(R.id.cus_group_info_quit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(info::isFinishing, 10000));
		// Dissolving removes both the backend row and the cached group info.
		assertNull(server.find("group", "groupId", groupId));
		assertNull(ImDataCache.getGroupInfo(groupId));
	}

	@Test
	public void theGroupsQrCardShowsItsNameAndIsSavedToThePhone() throws Exception {
		int groupId = myMerchantGroup("二维码群" + me);
		// Type 3 together with a groupId asks the card screen for this group's card.
		MerchantBarcodeCardActivity card = Robolectric.buildActivity(MerchantBarcodeCardActivity.class,
				new Intent(app, MerchantBarcodeCardActivity.class).putExtra("type", 3).putExtra("groupId", groupId)).setup().get();
		assertEquals("二维码群" + me, ((TextView) card.findViewById(R.id.barcode_card_merchant_name)).getText().toString());
		// The QR image is already set once setup() returns.
		assertNotNull(((android.widget.ImageView) card.findViewById(R.id.barcode_card_qr)).getDrawable());
		// The right button opens a menu dialog whose save entry writes the card to storage.
		card.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.menu_barcode_card_save).performClick();
		assertTrue(TestHosts.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("保存到"), 5000));
		// Drops the three-character prefix "保存到", leaving only the file path that the toast names.
		String path = ShadowToast.getTextOfLatestToast().substring(3);
		// A missing file has length 0, so this checks that a file with content was written.
		assertTrue(new java.io.File(path).length() > 0);
	}
}
