/*
 * Checks the five-group ownership limit and the owner's actions on the group info screen. Setup
 * registers a fresh user and seeds five groups owned by that user in the stub backend before
 * ImTestUsers.logIn, so the login's group fetch sees all of them. Each group has the owner as its
 * only member. Each test first waits until ImDataCache counts five owned groups. One test expects
 * group creation to be refused with the limit toast; the other copies, renames, shows the QR card
 * of, and dissolves one group, checking backend and cache after each step.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ImDataCache;
import com.talridex.praise.LoginTask;
import com.talridex.stub.BackendServer;
import com.talridex.ui.personal.BarcodeCardActivity;
import com.talridex.xmpp.XmppConnectionManager;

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

import java.util.Random;

/** The app's user (logged in by the app's LoginTask), owning five groups on the server before the login. */
@RunWith(RobolectricTestRunner.class)
public class GroupLimitTest {

	private Context context;
	private int me;
	private BackendServer backend;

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
		// A random id in 20000..719999, so group names built from it differ between runs.
		me = 20000 + new Random().nextInt(700000);
		register(me, "我" + me, "139" + String.format("%08d", me));
		// The session returned for me is closed, so the app's login is the only one for that user.
		ImTestUsers.account(me).disconnect();

		// five groups of the user's own, on the server before the login fetches them
		for (int i = 0; i < 5; i++) {
			JsonObject group = new JsonObject();
			int groupId = backend.nextId();
			group.addProperty("groupId", groupId);
			// groupId and id hold the same value, so a lookup by either field finds the group.
			group.addProperty("id", groupId);
			// i comes before me, so i = 0 and me = 34567 give "群034567", the name the second test
			// looks up.
			group.addProperty("name", "群" + i + me);
			group.addProperty("userId", me);
			backend.table("group").add(group);
			JsonObject member = new JsonObject();
			member.addProperty("groupId", groupId);
			member.addProperty("userId", me);
			member.addProperty("userInfoId", me);
			backend.table("groupUser").add(member);
		}
		// The login runs only after all five groups exist, so its fetch counts them.
		ImTestUsers.logIn(context, me);
	}

	@After
	public void logOut() {
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aUserOwningFiveGroupsIsToldTheLimitAndNoPickerOpens() throws Exception {
		assertTrue(TestHosts.runUntil(() -> ImDataCache.countOwnedGroups(context) == 5, 10000));
		GroupActivity groups = Robolectric.buildActivity(GroupActivity.class).setup().get();
		// btn_right is the create-group action; at five owned groups it must not open the member
		// picker.
		groups.findViewById(R.id.btn_right).performClick();
		assertTrue(TestHosts.runUntil(() -> "您创建的群已达到最大限制(5个群)".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A null next intent shows that no activity was started.
		assertNull(Shadows.shadowOf(groups).getNextStartedActivity());
	}

	@Test
	public void theOwnerCopiesRenamesShowsTheCardOfAndDissolvesAGroupOnItsInfoScreen() throws Exception {
		assertTrue(TestHosts.runUntil(() -> ImDataCache.countOwnedGroups(context) == 5, 10000));
		// Finds the first seeded group by its unique name to get its backend id.
		int groupId = backend.find("group", "name", "群0" + me).get("groupId").getAsInt();
		Intent open = new Intent(context, GroupInfoActivity.class).putExtra("groupId", groupId);
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
		// members is filled asynchronously; the screen's controls are used only after it is set.
		assertTrue(TestHosts.runUntil(() -> info.members != null, 5000));

		// a long press copies the name
		info.findViewById(R.id.group_info_name).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// A long press puts exactly the group name on the clipboard as its first item.
		assertEquals("群0" + me, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// rename
		info.findViewById(R.id.group_info_name).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.editText)).setText("新群" + me);
		// As in the friend dialog, button_cancel is the send button of this input dialog.
		input.findViewById(R.id.button_cancel).performClick();
		assertTrue(TestHosts.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The new name must be written to the backend row, not just shown.
		assertEquals("新群" + me, backend.find("group", "groupId", groupId).get("name").getAsString());

		// the group's QR card
		info.findViewById(R.id.group_info_qrcode).performClick();
		Intent card = Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(BarcodeCardActivity.class.getName(), card.getComponent().getClassName());
		// The card screen receives the same group id as its extra.
		assertEquals(groupId, card.getIntExtra("groupId", 0));

		// the owner's quit dissolves the group
		info.findViewById(R.id.group_info_delete).performClick();
		// For the owner, quitting and confirming dissolves the group, so the backend row
		// disappears and the screen finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> backend.find("group", "groupId", groupId) == null && info.isFinishing(), 10000));
		// The cache must drop the group too, not only the backend.
		assertNull(ImDataCache.getGroupInfo(groupId));
	}
}
