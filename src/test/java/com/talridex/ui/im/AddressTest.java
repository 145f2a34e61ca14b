/*
 * Checks how AddressActivity matches the phone's contacts against registered users. logIn()
 * registers the viewer and a friend in BackendServer's "user" table, keeps a chat connection open
 * for the friend and logs the viewer in through ImTestUsers; logOut() closes both connections.
 * PhoneBook serves fixed contact rows from a static list once registered under the contacts
 * authority. The test then reads the screen's adapter and friendMap and clicks an invite button.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.NewFriendsData;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The app's user (logged in by the app's LoginTask), a registered friend, and the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private Context context;
	private int me;
	private int friend;
	private XMPPConnection other;
	private BackendServer backend;

	private static boolean both(XMPPConnection connection, String jid) {
		RosterEntry entry = connection.getRoster().getEntry(jid);
		return entry != null && entry.getType() == RosterPacket.ItemType.both;
	}

	/**
	 * Writes a user row with the same value for userId and userInfoId.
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
		// me is in 20000..719999 and friend is the next id. Phones are a three-digit prefix plus
		// the id padded to 8 digits, so 20123 gives 13900020123.
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		register(me, "我" + me, "139" + String.format("%08d", me));
		register(friend, "朋友" + friend, "138" + String.format("%08d", friend));
		// The connection opened for me is closed at once; the friend's stays open in other until
		// logOut.
		ImTestUsers.account(me).disconnect();
		other = ImTestUsers.account(friend);

		ImTestUsers.logIn(context, me);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	/** The phone's contacts as the contacts provider gives them: id, name, number, sort key. */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Static, so the test can fill it before the provider instance exists; each test clears it
		 * first.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor uses the caller's projection, and MatrixCursor.addRow throws unless a row
			// has one value per column. The screen's query must therefore ask for four columns in
			// the order id, name, number, sort key. selection, args and order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Only query returns data; getType and the write methods return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theAddressBookMatchesARegisteredPhoneAndInvitesAnUnknownOneBySms() throws Exception {
		// The stranger's number reuses the friend's eight digits with a different prefix, so only
		// the prefix tells them apart.
		String friendPhone = "138" + String.format("%08d", friend);
		String strangerPhone = "137" + String.format("%08d", friend);
		PhoneBook.rows.clear();
		// The friend's number is stored with a space after the prefix, yet friendMap is read with
		// the unspaced number, so the screen is expected to strip the space before matching.
		PhoneBook.rows.add(new String[]{"1", "老朋友", "138 " + friendPhone.substring(3), "lao"});
		PhoneBook.rows.add(new String[]{"2", "路人", strangerPhone, "lu"});
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

		AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
		// Both contacts are expected in the list. The matched one gets contactType 0 and the
		// user's id; the unmatched one gets -1.
		assertTrue(TestHosts.runUntil(() -> screen.addressAdapter.getCount() == 2, 10000));
		NewFriendsData matched = screen.friendMap.get(friendPhone);
		assertEquals(friend, matched.getUserId());
		assertEquals(0, matched.getContactType());
		assertEquals(-1, screen.friendMap.get(strangerPhone).getContactType());

		// The list order isn't assumed: the stranger's slot is found by identity with its
		// friendMap entry.
		int stranger = screen.addressAdapter.getItem(0) == screen.friendMap.get(strangerPhone) ? 0 : 1;
		View row = screen.addressAdapter.getView(stranger, null, screen.listView);
		// Its button must start an SMS intent to smsto:<number> whose body holds the server's
		// download link.
		row.findViewById(R.id.addresslist_btn).performClick();
		Intent sms = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals("smsto:" + strangerPhone, sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(backend.url() + "download"));
	}
}
