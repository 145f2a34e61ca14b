/*
 * Drives the share-notice list into a user's profile and on to its chat button, with no XMPP login
 * at all. login registers the app's user and the friend on the backend, stores the user's ids in
 * preferences and sets LoginSuccessInfo from the login config. The test then adds a topic owned by
 * the user and a share of it by the friend, opens NotificationShareActivity, and follows the
 * notice's avatar to NewFriendInfoActivity and from there to the chat intent.
 */
package com.talridex.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.ui.personal.NotificationShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;

/** The notices' way into a user's profile: the app's user (signed in to the backend stand-in) and another registered user. */
@RunWith(RobolectricTestRunner.class)
public class FriendNoticeTest {

	private Application context;
	private BackendServer backend;
	private int me;
	private int friend;

	@Before
	public void login() throws Exception {
		context = RuntimeEnvironment.getApplication();
		backend = TestHosts.backend();
		// Random ids keep this run's backend rows apart from earlier ones, and friend is always me
		// + 1.
		me = 20000 + new Random().nextInt(700000);
		friend = me + 1;
		for (int id : new int[]{me, friend}) {
			JsonObject user = new JsonObject();
			user.addProperty("userId", id);
			user.addProperty("userInfoId", id);
			// The nickname is checked later on the profile, e.g. 朋友345679 for friend 345679.
			user.addProperty("nickname", (id == me ? "我" : "朋友") + id);
			backend.table("user").add(user);
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt("user_id", me).putInt("user_infoId", me).commit();
		TestHosts.pointApp(context);
		// This call must follow pointApp and the preference commit, since the login config is read
		// from the preferences.
		LoginSuccessInfo.getInstance(context).setLoginSuccessInfo(context, ReConnectService.getLoginConfig(context));
	}

	@Test
	public void aShareNoticeOpensTheProfileOfTheStrangerWhoSharedWhoseChatButtonGreets() throws Exception {
		// nextId gives the topic an id, and the share row points at that topic through typeId.
		int discussId = backend.nextId();
		JsonObject topic = new JsonObject();
		topic.addProperty("discussId", discussId);
		topic.addProperty("userInfoId", me);
		topic.addProperty("title", "话题" + discussId);
		backend.table("topic").add(topic);
		JsonObject share = new JsonObject();
		share.addProperty("type", 6);
		share.addProperty("typeId", discussId);
		share.addProperty("userInfoId", friend);
		backend.table("share").add(share);

		NotificationShareActivity notices = Robolectric.buildActivity(NotificationShareActivity.class).setup().get();
		ListView list = (ListView) notices.findViewById(R.id.discover_listview);
		// Waits until the list holds exactly one row once header and footer views are left out.
		assertTrue(TestHosts.runUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10000));
		// The first data row sits after the headers, so its position equals getHeaderViewsCount.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.headImage).performClick();
		Intent open = Shadows.shadowOf(notices).getNextStartedActivity();
		assertEquals(NewFriendInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(friend, open.getIntExtra("userInfoId", 0));

		ActivityController<NewFriendInfoActivity> screen = Robolectric.buildActivity(NewFriendInfoActivity.class, open).setup();
		NewFriendInfoActivity profile = screen.get();
		// The profile loads asynchronously and counts as ready once both userId and the shown name
		// match the friend.
		assertTrue(TestHosts.runUntil(() -> profile.userId == friend
				&& ("朋友" + friend).equals(profile.nameText.getText().toString()), 10000));
		// a stranger: the chat button opens a greeting chat (chat type 2)
		assertEquals(0, profile.relation);
		profile.findViewById(R.id.chat_btn).performClick();
		Intent greeting = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), greeting.getComponent().getClassName());
		assertEquals(friend + "@localhost", greeting.getStringExtra("userJid"));
		assertEquals(2, greeting.getIntExtra("chatType", 0));
		// The profile is taken through pause, stop and destroy at the end.
		screen.pause().stop().destroy();
	}
}
