/*
 * Calls RequestApi and WkApi against the test backend set by TestHosts.pointApp and checks the
 * round trip. A saved suggestion comes back in its own user's list, a refusal carries the server's
 * code and message, and an unreachable host yields null plus a network error text.
 * WkApi.getStatusCode and getErrorMessage read the StatusInfo that each reply carries.
 */
package com.talridex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.talridex.TestHosts;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitUserSuggestList;
import com.talridex.entity.v2.WkReturnUserSuggestListData;
import com.talridex.service.ReConnectService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The API layer against the backend stand-in: what RequestApi posts is what the server reads, and its reply parses back. */
@RunWith(RobolectricTestRunner.class)
public class WkApiTest {

	private Context context;

	@Before
	public void pointAtStandIn() throws Exception {
		context = RuntimeEnvironment.getApplication();
		TestHosts.pointApp(context);
	}

	@Test
	public void feedbackPostedThroughRequestApiIsListedBackForItsUser() {
		StatusInfo saved = RequestApi.saveUserSuggest(context, 71, "地图打不开", "device-1", new ArrayList<String>());
		// A status code of 1 marks success.
		assertEquals(1, WkApi.getStatusCode(saved));
		// A second suggestion from user 72 on device-2 must not appear in user 71's list.
		RequestApi.saveUserSuggest(context, 72, "别人的意见", "device-2", new ArrayList<String>());

		// postAndParse takes a path and a Gson-built body. The reply parses into
		// com.talridex.entity.WkReturnUserSuggestListData, a different class from the v2 one
		// imported above.
		com.talridex.entity.WkReturnUserSuggestListData mine = WkApi.postAndParse(context,
				"other/other_userSuggestList.do", new Gson().toJson(new WkSubmitUserSuggestList(71, "device-1")),
				com.talridex.entity.WkReturnUserSuggestListData.class);
		assertEquals(1, WkApi.getStatusCode(mine.getStatusInfo()));
		assertEquals(1, mine.getList().size());
		assertEquals("地图打不开", mine.getList().get(0).getContent());
	}

	@Test
	public void aRefusedPostReportsTheServersCodeAndMessage() {
		// Content of spaces only is refused with code 1001, and the server's message is passed
		// through.
		StatusInfo refused = RequestApi.saveUserSuggest(context, 71, "  ", "device-1", new ArrayList<String>());
		assertEquals(1001, WkApi.getStatusCode(refused));
		assertEquals("内容不能为空", WkApi.getErrorMessage(context, refused));

		// The reply carries errorCode 136 but no message field, so the text must come from the
		// app's string resource e136.
		StatusInfo upgrade = new Gson().fromJson("{\"status\":0,\"errorCode\":136}", StatusInfo.class);
		assertEquals(context.getString(com.talridex.activity.R.string.e136), WkApi.getErrorMessage(context, upgrade));
	}

	@Test
	public void noReplySwitchesToTheOtherHostAndGivesNull() {
		// Nothing answers on loopback port 1. loadLoginConfig then rereads the host from
		// preferences.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("wk_host", "http://127.0.0.1:1/").commit();
		ReConnectService.loadLoginConfig(context);

		WkReturnUserSuggestListData reply = RequestApi.requestUserSuggestList(context, 71, 1, 20);

		assertNull(reply);
		// After the request fails, the login config's wk host is switched to the other host.
		assertEquals("http://api1.service.example/", ReConnectService.getLoginConfig(context).getWkHost());
		// A null status gives the network-unavailable message.
		assertTrue(WkApi.getErrorMessage(context, null).startsWith("网络连接不可用"));
	}
}
