/*
 * Checks the long-press menu on a message the app sent while it had no XMPP connection. The user's
 * ids go into preferences without a password and no login runs, so sending only stores and shows
 * the message. The longPress helper opens the menu, whose buttons are then clicked in turn, and
 * the store is read back through ChatMsgDao.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.data.ChatMsgDao;
import com.talridex.entity.IMChatMsg;
import com.talridex.service.ReConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

/** The menu a long press on a message opens: 复制 puts a text on the clipboard, 删除 (after its confirmation) removes the message from the list and the store. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {

	@Test
	public void aLongPressOnAMessageCopiesItsTextAndDeletesItFromTheListAndTheStore() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A random id makes it unlikely that rows stored by earlier runs sit under the same friend
		// id.
		int me = 20000 + new Random().nextInt(700000);
		int friend = me + 1;
		TestHosts.pointApp(context);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("user_id", me).putInt("user_infoId", me)
				.putString("user_login_name", String.valueOf(me)).commit();
		// loadLoginConfig reads the preferences just written, so it must come after the commit.
		ReConnectService.loadLoginConfig(context);
		// not connected: the message is kept (marked failed) and shown all the same
		ChatActivity chat = ChatTest.openChat(friend, friend + "@localhost", 0);
		((EditText) chat.findViewById(R.id.messege_edit_text)).setText("长按我");
		chat.findViewById(R.id.chat_send_message).performClick();
		// contents ends each message with a newline, so one message reads "长按我\n", and the store
		// must hold exactly one row.
		assertTrue(TestHosts.runUntil(() -> ChatTest.contents(chat).equals("长按我\n")
				&& ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size() == 1, 5000));

		// 复制
		longPress(chat).findViewById(R.id.dg_weixin_btn_sure).performClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The primary clip's first item carries the message text.
		assertEquals("长按我", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// 删除, then 确定 in the confirmation
		longPress(chat).findViewById(R.id.dg_weixin_btn_cancle).performClick();
		// The confirmation is a second dialog, so getLatestDialog now returns it rather than the
		// menu.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除该记录吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> ChatTest.contents(chat).isEmpty(), 5000));
		assertEquals(0, ChatMsgDao.getInstance(context).pageChatMsgs("chatmsg_userId", friend, 0, 20, 0, 0).size());
	}

	/** Long-presses the list's only message and returns the menu dialog it opens. */
	private static Dialog longPress(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
		ListAdapter adapter = list.getAdapter();
		// Every IMChatMsg row is long-pressed; with one message that is the only row, and the
		// dialog returned is the last one opened.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof IMChatMsg) {
				View item = adapter.getView(i, null, list);
				// The long press goes on aio_im_item_layout inside the row view that the adapter
				// builds.
				item.findViewById(R.id.aio_im_item_layout).performLongClick();
			}
		}
		return ShadowDialog.getLatestDialog();
	}
}
