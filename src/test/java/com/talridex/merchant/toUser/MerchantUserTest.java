package com.talridex.merchant.toUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.activity.R;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.util.PreferenceUtil;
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

import java.util.Random;

/** What a user sees of a merchant: the merchant list, a merchant's page, following it, a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class MerchantUserTest {

	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;
	private int me;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestHosts.pointApp(app);
		server = TestHosts.backend();
		me = 100000 + RANDOM.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserId(me);
		LoginSuccessInfo.getInstance(app).setUserInfoId(me);
	}

	/** A merchant with its owner's user row, as the merchant side leaves them in the store. */
	private JsonObject merchant(int auditStatus) {
		int owner = 100000 + RANDOM.nextInt(800000);
		JsonObject user = new JsonObject();
		user.addProperty("userId", owner);
		user.addProperty("userInfoId", owner);
		server.table("user").add(user);
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", server.nextId());
		row.addProperty("merchantUserInfoId", owner);
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		row.addProperty("address", "天河路" + RANDOM.nextInt(1000) + "号");
		row.addProperty("auditStatus", auditStatus);
		server.table("merchant").add(row);
		return row;
	}

	@Test
	public void theListShowsApprovedMerchantsAndARowOpensThatMerchantsPage() throws Exception {
		JsonObject shop = merchant(3);
		JsonObject pending = merchant(1);
		MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
		assertTrue(TestHosts.runUntil(() -> list.dataList != null && !list.dataList.isEmpty()
				&& list.listAdapter.getCount() == list.dataList.size(), 10000));
		assertEquals(shop.get("merchantName").getAsString(), list.dataList.get(0).getMerchantName());
		for (int i = 0; i < list.dataList.size(); i++) {
			assertTrue(list.dataList.get(i).getMerchantId() != pending.get("merchantId").getAsInt());
		}

		list.listAdapter.getView(0, null, list.listView).performClick();
		Intent next = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, next).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null
				&& ((android.widget.TextView) page.findViewById(com.talridex.activity.R.id.text_name)).getText().toString().equals(shop.get("merchantName").getAsString()), 10000));
		assertEquals(shop.get("merchantId").getAsInt(), page.merchantInfo.getMerchantId());
	}

	@After
	public void logout() {
		XmppConnectionManager.getInstance().disconnect();
	}

	/** Logs the user in to prosody as the app does, so the page's chat-connected checks pass. */
	private void loginChat() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection plain = new XMPPConnection(config);
		plain.connect();
		new AccountManager(plain).createAccount(String.valueOf(me), "secret" + me);
		plain.disconnect();
		XMPPConnection connection = XmppConnectionManager.getInstance()
				.connect(app, ReConnectService.getLoginConfig(app));
		connection.connect();
		connection.login(String.valueOf(me), "secret" + me, XmppConnectionManager.appName);
	}

	@Test
	public void followingAndUnfollowingOnTheMerchantPageMovesTheCounts() throws Exception {
		JsonObject shop = merchant(3);
		int merchantId = shop.get("merchantId").getAsInt();
		loginChat();
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null, 10000));
		int before = PreferenceUtil.getPrefs(app).getInt("user_followCount", 0);

		page.findViewById(R.id.layout_follow).performClick();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo.getIsFollow() == 1, 10000));
		assertEquals(1, page.merchantInfo.getFansCount());
		assertEquals(before + 1, PreferenceUtil.getPrefs(app).getInt("user_followCount", 0));
		assertEquals(1, followers(merchantId));

		page.findViewById(R.id.layout_follow).performClick();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo.getIsFollow() == 0, 10000));
		assertEquals(0, page.merchantInfo.getFansCount());
		assertEquals(before, PreferenceUtil.getPrefs(app).getInt("user_followCount", 0));
		assertEquals(0, followers(merchantId));
	}

	@Test
	public void aSuggestionFromTheMerchantPageIsStoredForThatMerchant() throws Exception {
		JsonObject shop = merchant(3);
		Intent intent = new Intent(app, MerchantDetailActivity.class).putExtra("userInfoIdOfMerchant",
				shop.get("merchantUserInfoId").getAsInt());
		MerchantDetailActivity page = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
		assertTrue(TestHosts.runUntil(() -> page.merchantInfo != null, 10000));
		page.findViewById(R.id.btn_edit).performClick();
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_2).performClick();
		Intent next = Shadows.shadowOf(page).getNextStartedActivity();
		MerchantSuggestActivity suggest = Robolectric.buildActivity(MerchantSuggestActivity.class, next).setup().get();
		String content = "希望多些座位" + RANDOM.nextInt(100000);
		((android.widget.EditText) suggest.findViewById(R.id.content)).setText(content);
		suggest.findViewById(R.id.submit).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("merchantSuggest", "content", content) != null, 10000));
		JsonObject row = server.find("merchantSuggest", "content", content);
		assertEquals(shop.get("merchantId").getAsInt(), row.get("merchantId").getAsInt());
		assertEquals(me, row.get("userInfoId").getAsInt());

		// 我的建议: the suggest screen's title link opens the history, which lists it
		suggest.findViewById(R.id.top_right_text_view).performClick();
		Intent history = Shadows.shadowOf(suggest).getNextStartedActivity();
		android.app.Activity list = Robolectric.buildActivity(
				com.talridex.ui.personal.SuggestListActivity.class, history).setup().get();
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.lv_suggest);
		assertTrue(TestHosts.runUntil(() -> {
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				Object item = rows.getAdapter().getItem(i);
				if (item instanceof com.talridex.entity.v2.WkReturnUserSuggestListData.Suggest
						&& content.equals(((com.talridex.entity.v2.WkReturnUserSuggestListData.Suggest) item).getContent())) {
					return true;
				}
			}
			return false;
		}, 10000));
	}

	private int followers(int merchantId) {
		int count = 0;
		for (JsonObject row : server.table("merchantFollow")) {
			if (row.get("merchantId").getAsInt() == merchantId && row.get("userInfoId").getAsInt() == me) {
				count++;
			}
		}
		return count;
	}
}
