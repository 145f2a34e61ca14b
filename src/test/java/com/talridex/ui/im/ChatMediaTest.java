/*
 * Runs the app's chat screen against a live XMPP server and the backend: the user picks a picture,
 * which the app uploads and announces to the friend by its file name, then the friend sends a
 * voice clip by the same route and the app fetches, stores, shows and plays it. logIn registers
 * both users on the backend, creates their XMPP accounts, makes them mutual roster contacts and
 * logs the app in, and logOut closes the friend's client and the app's connection. The shown
 * helper reads the chat list back by content type. The test polls with TestHosts.runUntil
 * throughout because upload, send and fetch all finish asynchronously.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talridex.TestHosts;
import com.talridex.activity.LocalAlbumActivity;
import com.talridex.activity.R;
import com.talridex.data.ChatMsgDao;
import com.talridex.data.ImDataCache;
import com.talridex.entity.IMChatMsg;
import com.talridex.stub.BackendServer;
import com.talridex.util.HttpFileUtil;
import com.talridex.util.xmpp.VoicePlayer;
import com.talridex.xmpp.XmppConnectionManager;

import com.google.gson.JsonObject;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Pictures, video and voice clips in a conversation: uploaded over HTTP, their file name sent over XMPP, fetched by the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

	private Context context;
	private int me;
	private int friend;
	/**
	 * The friend's plain Smack client stays connected for the whole test so it can receive and
	 * send, and logOut closes it.
	 */
	private XMPPConnection other;

	@Before
	public void logIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// A random id in 20000..719999 keeps each run's XMPP accounts and backend rows apart from
		// earlier runs, and friend is always the next id, e.g. 345678 and 345679.
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		// both are users of the backend, as the app's friends are
		BackendServer backend = TestHosts.backend();
		for (int userId : new int[] { me, friend }) {
			JsonObject user = new JsonObject();
			user.addProperty("userId", userId);
			user.addProperty("userInfoId", userId);
			user.addProperty("nickname", "用户" + userId);
			backend.table("user").add(user);
		}
		XMPPConnection mine = ChatTest.account(me);
		other = ChatTest.account(friend);
		ChatTest.befriend(mine, other);
		// The user's own plain client is closed once the roster is set, so the app's login is the
		// user's only session on the server.
		mine.disconnect();
		ChatTest.logInApp(context, me);
	}

	@After
	public void logOut() {
		other.disconnect();
		XmppConnectionManager.getInstance().disconnect();
	}

	@Test
	public void aPictureGoesOutAsTheNameOfItsUploadAndAVoiceClipComingInIsFetchedShownAndPlayed() throws Exception {
		// The collector is made before the chat opens so that no chat message sent to the friend
		// is missed.
		PacketCollector arrived = other.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		ChatActivity chat = ChatTest.openChat(friend, friend + "@localhost", 0);
		// right after login the caches know the friend's userInfoId (the upload goes under it), its page never opened
		assertTrue(TestHosts.runUntil(() -> ImDataCache.getUser(friend + "@localhost") != null
				&& ImDataCache.getUser(friend + "@localhost").getUserInfoId() == friend, 10000));
		// the user is in the input box (Robolectric reports the focus only when told), then opens the attachment panel and taps 图片
		Shadows.shadowOf(chat).setCurrentFocus(chat.findViewById(R.id.messege_edit_text));
		chat.findViewById(R.id.chat_more).performClick();
		GridView grid = (GridView) chat.findViewById(R.id.chat_panel_gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		grid.getAdapter().getView(1, null, grid).performClick();
		// Tapping 图片 must start LocalAlbumActivity for a result, and that result is handed back
		// below with receiveResult rather than by running that screen.
		ShadowActivity.IntentForResult album = Shadows.shadowOf(chat).getNextStartedActivityForResult();
		assertNotNull(album);
		assertEquals(LocalAlbumActivity.class.getName(), album.intent.getComponent().getClassName());

		// the album gives back the picked picture
		File picture = new File(context.getCacheDir(), "picked" + me + ".png");
		// A 300x200 solid red PNG written to the cache dir gives the upload a real, non-empty
		// image file.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		// The album's answer carries the chosen paths in the "list" string-array extra, here a
		// single path.
		Shadows.shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", picked));

		// the friend gets the file's name as a picture message, and fetches the file from the backend by it
		Message received = null;
		// Polls in 100 ms slices for up to 20 s, each slice spent in runUntil with a condition
		// that never holds, so the app gets time to upload and send between polls instead of the
		// thread blocking on the collector.
		long end = System.currentTimeMillis() + 20000;
		while (received == null && System.currentTimeMillis() < end) {
			TestHosts.runUntil(() -> false, 100);
			received = (Message) arrived.pollResult();
		}
		assertNotNull(received);
		// Content type 1 is what the app sets on the picture message, and the body holds only the
		// uploaded file's name.
		assertEquals(1, received.getProperty("imchatmsg.contenttype"));
		String name = received.getBody();
		BackendServer backend = TestHosts.backend();
		assertTrue(backend.table("chatFile").toString().contains(name));
		// The name alone, appended to the backend's base URL, must serve the file with a non-empty
		// body.
		HttpURLConnection fetch = (HttpURLConnection) new URL(backend.url() + name).openConnection();
		assertEquals(200, fetch.getResponseCode());
		assertTrue(fetch.getContentLength() > 0);
		fetch.disconnect();

		// the sender keeps the local file as the message, marked sent, and shows it
		assertTrue(TestHosts.runUntil(() -> {
			// The sender's stored row holds the local path, not the uploaded name, so its content
			// must be an existing file; status 1 is checked as the sent mark.
			List<IMChatMsg> stored = ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0);
			return stored.size() == 1 && stored.get(0).getContentType() == 1 && stored.get(0).getStatus() == 1
					&& new File(stored.get(0).getContent()).isFile();
		}, 10000));
		assertTrue(!shown(chat, 1).isEmpty());

		// the friend answers with a voice clip, uploaded as the app uploads one, its name sent
		File clip = new File(context.getCacheDir(), "clip" + friend + ".amr");
		out = new FileOutputStream(clip);
		out.write("#!AMR\n voice".getBytes("UTF-8"));
		out.close();
		// The clip is uploaded with the app's own HttpFileUtil call so its name is one the backend
		// serves and later deletes.
		String clipName = HttpFileUtil.uploadFileWithGroup(context, backend.url() + "upload/upload_imFile.do", clip.getPath(), -1, me)
				.getUploadDatas().get(0).getFileName();
		Message voice = new Message(me + "@localhost", Message.Type.chat);
		voice.setBody(clipName);
		// The app reads content type 2 and a voicetime property of 3 to build a voice message, and
		// voicetime is checked back through getVoiceTime.
		voice.setProperty("imchatmsg.contenttype", 2);
		voice.setProperty("imchatmsg.voicetime", 3);
		other.sendPacket(voice);

		// the app fetches it, keeps the local copy as the message, shows it, and the server copy is deleted
		assertTrue(TestHosts.runUntil(() -> !shown(chat, 2).isEmpty(), 15000));
		IMChatMsg shownClip = shown(chat, 2).get(0);
		assertTrue(new File(shownClip.getContent()).isFile());
		assertEquals(3, shownClip.getVoiceTime());
		// The store under the friend's id holds both the sent picture and the received clip.
		assertEquals(2, ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size());
		// The backend's record of the clip must disappear once the app has fetched it.
		assertTrue(TestHosts.runUntil(() -> !backend.table("chatFile").toString().contains(clipName), 5000));

		// tapping the clip plays it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shownClip.getContent()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
		ListAdapter adapter = list.getAdapter();
		View item = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The row is found by identity, so the adapter must hand back the very object that
			// shown() returned.
			if (adapter.getItem(i) == shownClip) {
				item = adapter.getView(i, null, list);
			}
		}
		item.findViewById(R.id.im_item_text_content).performClick();
		// the clip's button runs the playing animation, set only once the player has started
		assertTrue(item.findViewById(R.id.mms_fail_retry).getBackground() instanceof AnimationDrawable);
		assertTrue(VoicePlayer.getInstance().isPlaying());
	}

	/** The messages of one content type that the chat screen's list shows. */
	private static List<IMChatMsg> shown(Activity chat, int contentType) {
		// The adapter is null until the screen sets one, and the helper then returns an empty list
		// so runUntil can keep polling.
		ListAdapter adapter = ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter();
		List<IMChatMsg> out = new ArrayList<IMChatMsg>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Items that are not IMChatMsg are skipped before the content type is compared.
			if (adapter.getItem(i) instanceof IMChatMsg && ((IMChatMsg) adapter.getItem(i)).getContentType() == contentType) {
				out.add((IMChatMsg) adapter.getItem(i));
			}
		}
		return out;
	}
}
