/*
 * Robolectric tests for the merchant account: login routing by audit status, registration and
 * password recovery by SMS code, the application and its refusal, the certification upload, the
 * home tiles and the merchant info screen. Each test seeds rows with server.table(...).add, drives
 * the activities and then checks either the same JsonObject rows, which the backend updates in
 * place, or the text log in server.requests. The hosts() setup points the app at the test hosts
 * before every test; helpers build merchant rows, find views by type, filter the request log and
 * log in through the merchant login screen.
 */
package com.talridex.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talridex.AndroidDialogs;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.Auth;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The merchant account: apply, a refused application, the merchant home's tiles and the merchant's own info. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	/**
	 * Random suffixes keep names, phones and feedback texts apart so text matches and lookups hit
	 * this test's own row.
	 */
	private static final Random RANDOM = new Random();
	private Application app;
	private BackendServer server;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Sets the state Environment.getExternalStorageState reports to mounted before any screen
		// is built; the certification test also writes files under app.getExternalFilesDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
		server = TestHosts.backend();
	}

	/** A merchant row as an administrator leaves it in the store. */
	private JsonObject merchant(int auditStatus) {
		JsonObject row = new JsonObject();
		row.addProperty("merchantId", server.nextId());
		row.addProperty("merchantUserInfoId", 100000 + RANDOM.nextInt(800000));
		row.addProperty("merchantName", "店" + RANDOM.nextInt(100000));
		row.addProperty("address", "天河路" + RANDOM.nextInt(1000) + "号");
		// The contact-phone test relies on this fixed value as the phone shown first.
		row.addProperty("phone", "13800000000");
		row.addProperty("auditStatus", auditStatus);
		server.table("merchant").add(row);
		return row;
	}

	/**
	 * Depth-first, pre-order search that includes the root; index 2 is the third view of the type
	 * met, and fewer matches throw IndexOutOfBoundsException.
	 */
	private static View child(View view, Class<?> type, int index) {
		List<View> found = new ArrayList<View>();
		collect(view, type, found);
		return found.get(index);
	}

	private static void collect(View view, Class<?> type, List<View> found) {
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	/**
	 * Each logged request is its path, a space and the body; for "merchant/merchant_updateInfo.do"
	 * the body after that prefix is returned.
	 */
	private List<String> requests(String path) {
		List<String> out = new ArrayList<String>();
		// Reads under the server object's monitor; this only keeps out writers that lock the same
		// object.
		synchronized (server) {
			for (String request : server.requests) {
				// The trailing space in the prefix stops a path from matching a longer path that
				// merely starts with it.
				if (request.startsWith(path + " ")) {
					out.add(request.substring(path.length() + 1));
				}
			}
		}
		return out;
	}

	/** Logs in on the merchant login screen as a user whose merchant row has the status (none when -1); the next screen. */
	private Intent loginWithAuditStatus(int auditStatus) throws Exception {
		// Same eight-digit construction as the other phones, giving an eleven-character phone
		// starting with 135.
		String phone = "135" + (10000000 + RANDOM.nextInt(89999999));
		JsonObject user = new JsonObject();
		user.addProperty("userId", 10000000 + RANDOM.nextInt(100000000));
		user.addProperty("userInfoId", server.nextId());
		user.addProperty("phone", phone);
		user.addProperty("password", "pw" + phone);
		server.table("user").add(user);
		if (auditStatus >= 0) {
			// add overwrites the random merchantUserInfoId, tying the merchant to this user's
			// userInfoId; with -1 no merchant row exists.
			merchant(auditStatus).add("merchantUserInfoId", user.get("userInfoId"));
		}
		com.talridex.activity.LoginMerchantActivity login = Robolectric
				.buildActivity(com.talridex.activity.LoginMerchantActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.username)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.password)).setText("pw" + phone);
		login.findViewById(R.id.login).performClick();
		// A one-element array lets the lambda store the intent, since a lambda cannot assign a
		// local; getNextStartedActivity removes the intent it returns, so it is kept at the first
		// non-null read.
		final Intent[] next = new Intent[1];
		assertTrue(TestHosts.runUntil(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null, 10000));
		return next[0];
	}

	@Test
	public void merchantLoginRoutesEachAuditStatusToItsScreen() throws Exception {
		// Each call logs in a different new user: no merchant, status 1 and status 2.
		assertEquals(MerchantNewSubmitInfoActivity.class.getName(), loginWithAuditStatus(-1).getComponent().getClassName());
		Intent pending = loginWithAuditStatus(1);
		assertEquals(MerchantCertificationActivity.class.getName(), pending.getComponent().getClassName());
		// Status 1 goes to the certification screen with a positive merchant id.
		assertTrue(pending.getIntExtra("merchantId", 0) > 0);
		Intent refused = loginWithAuditStatus(2);
		assertEquals(MerchantCerfificationFailAcitivity.class.getName(), refused.getComponent().getClassName());
		// The refusal screen gets the id of an existing merchant row.
		assertNotNull(server.find("merchant", "merchantId", refused.getIntExtra("merchantId", 0)));
	}

	@Test
	public void registerWithTheCodeSentToThePhoneOpensTheApplication() throws Exception {
		String phone = "136" + (10000000 + RANDOM.nextInt(89999999));
		MerchantRegisterActivity screen = Robolectric.buildActivity(MerchantRegisterActivity.class).setup().get();
		((android.widget.EditText) screen.findViewById(R.id.merchant_register_phone)).setText(phone);
		screen.findViewById(R.id.merchant_register_submit_code).performClick();
		// The code is read from the backend's phoneCode table once the request has landed there.
		assertTrue(TestHosts.runUntil(() -> server.find("phoneCode", "phone", phone) != null, 10000));
		String code = server.find("phoneCode", "phone", phone).get("code").getAsString();
		((android.widget.EditText) screen.findViewById(R.id.merchant_register_verify_code)).setText(code);
		((android.widget.EditText) screen.findViewById(R.id.merchant_register_password)).setText("secret" + phone.substring(5));

		screen.findViewById(R.id.merchant_register_commit).performClick();
		// Commit is refused with a toast until the agreement icon is ticked.
		assertEquals("请勾选服务协议", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.merchant_register_service_icon).performClick();
		screen.findViewById(R.id.merchant_register_commit).performClick();
		final Intent[] next = new Intent[1];
		// Up to 15 s, as the flow goes through the request for the new user before the next screen
		// starts.
		assertTrue(TestHosts.runUntil(() -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null, 15000));
		assertEquals(MerchantNewSubmitInfoActivity.class.getName(), next[0].getComponent().getClassName());
		assertNotNull(server.find("user", "phone", phone));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void applyWithNameAndIndustrySavesAPendingApplication() throws Exception {
		int userInfoId = 100000 + RANDOM.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
		// The phone is written through PreferenceManager and again by explicit file name with mode
		// 0 (MODE_PRIVATE).
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_phone", "13900000000").commit();
		app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putString("user_phone", "13900000000").commit();
		JsonObject type = new JsonObject();
		type.addProperty("productId", server.nextId());
		type.addProperty("name", "餐饮");
		JsonObject child = new JsonObject();
		int childId = server.nextId();
		child.addProperty("productId", childId);
		child.addProperty("name", "火锅" + childId);
		JsonArray children = new JsonArray();
		children.add(child);
		type.add("childList", children);
		server.table("productType").add(type);

		MerchantNewSubmitInfoActivity screen = Robolectric.buildActivity(MerchantNewSubmitInfoActivity.class).setup().get();
		// The industry dialog can be used only after the types have loaded into
		// screen.productTypes.
		assertTrue(TestHosts.runUntil(() -> screen.productTypes != null && !screen.productTypes.isEmpty(), 10000));
		String name = "新店" + userInfoId;
		((android.widget.EditText) screen.findViewById(R.id.shop_name)).setText(name);
		screen.findViewById(R.id.product).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ListView listView = (ListView) list.findViewById(R.id.listview);
		int last = screen.productTypes.size() - 1;
		// Clicks the last position of the dialog list; the assert after it requires that position
		// to resolve to this test's child id.
		listView.performItemClick(null, last, 0);
		assertEquals(childId, screen.productTypeId);

		screen.findViewById(R.id.btn_done).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("merchant", "merchantUserInfoId", userInfoId) != null, 10000));
		JsonObject row = server.find("merchant", "merchantUserInfoId", userInfoId);
		assertEquals(name, row.get("merchantName").getAsString());
		assertEquals("火锅" + childId, row.get("productTypeName").getAsString());
		// The saved application carries the typed name, the child type's name and audit status 1.
		assertEquals(1, row.get("auditStatus").getAsInt());
		// the login the services make next reads the merchant's userInfoId (its topic list asks it) from the settings
		assertTrue(TestHosts.runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("merchant_userInfoId", 0) == userInfoId, 10000));
	}

	@Test
	public void applyWithoutIndustryIsRefusedBeforeAnyRequest() throws Exception {
		MerchantNewSubmitInfoActivity screen = Robolectric.buildActivity(MerchantNewSubmitInfoActivity.class).setup().get();
		// Counted after setup and before the click, so requests made while the screen starts are
		// not part of the check.
		int before = requests("merchant/merchant_applyMerchant.do").size();
		((android.widget.EditText) screen.findViewById(R.id.shop_name)).setText("无行业");
		screen.findViewById(R.id.btn_done).performClick();
		// Gives any request time to be sent; the count must still be unchanged afterwards.
		TestHosts.runUntil(() -> false, 300);
		assertEquals("请选择所属行业", ShadowToast.getTextOfLatestToast());
		assertEquals(before, requests("merchant/merchant_applyMerchant.do").size());
	}

	@Test
	public void mapReturnsThePlaceFoundAtTheOwnPosition() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("stub_location_lat", "23.12").putString("stub_location_lng", "113.32")
				.putString("stub_location_city", "广州市").putString("stub_location_district", "天河区").commit();
		org.robolectric.android.controller.ActivityController<MerchantMapActivity> controller =
				Robolectric.buildActivity(MerchantMapActivity.class).setup();
		MerchantMapActivity map = controller.get();
		// The screen sets selectedLocation once the lookup from the seeded position finishes.
		assertTrue(TestHosts.runUntil(() -> map.selectedLocation != null, 10000));

		map.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(map.isFinishing());
		// Confirming finishes the screen with result code 1 and a LocationInfo in the "data"
		// extra.
		assertEquals(1, Shadows.shadowOf(map).getResultCode());
		com.talridex.entity.LocationInfo place = (com.talridex.entity.LocationInfo) Shadows.shadowOf(map)
				.getResultIntent().getSerializableExtra("data");
		// The address is the city followed by the district, 广州市 + 天河区.
		assertEquals("广州市天河区", place.getAddress());
		assertEquals(23.12, place.getLatitude(), 0.0001);
	}

	@Test
	public void refusedApplicationShowsTheAuditFeedbackAndOpensTheEditScreen() throws Exception {
		JsonObject row = merchant(2);
		String feedback = "营业执照不清晰" + RANDOM.nextInt(1000);
		// Added to the stored row after insertion; the screen shows it, with the random suffix
		// proving it is this row's text.
		row.addProperty("auditFeedback", feedback);
		Intent intent = new Intent(app, MerchantCerfificationFailAcitivity.class)
				.putExtra("merchantId", row.get("merchantId").getAsInt())
				.putExtra("userInfoId", row.get("merchantUserInfoId").getAsInt());
		MerchantCerfificationFailAcitivity screen = Robolectric.buildActivity(MerchantCerfificationFailAcitivity.class, intent).setup().get();
		android.widget.TextView text = (android.widget.TextView) screen.findViewById(R.id.merchant_tv_feedback);
		assertTrue(TestHosts.runUntil(() -> feedback.equals(text.getText().toString()), 10000));

		screen.findViewById(R.id.merchant_btn_mailinfo).performClick();
		// The edit button starts MerchantAlterInfoActivity; only the started intent is checked.
		Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(MerchantAlterInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void refusedApplicationResubmittedFromTheEditScreenIsPendingAgain() throws Exception {
		JsonObject type = new JsonObject();
		type.addProperty("productId", server.nextId());
		type.addProperty("name", "零售");
		JsonObject child = new JsonObject();
		int childId = server.nextId();
		child.addProperty("productId", childId);
		child.addProperty("name", "便利店" + childId);
		JsonArray children = new JsonArray();
		children.add(child);
		type.add("childList", children);
		server.table("productType").add(type);
		JsonObject row = merchant(2);
		row.addProperty("auditFeedback", "简介不全");
		row.addProperty("productTypeId", childId);
		row.addProperty("cityName", "广州市");
		row.addProperty("logo", server.url() + "files/logo.png");
		row.addProperty("lisenceImg", server.url() + "files/lisence.png");
		row.addProperty("legalPersonImg", server.url() + "files/card.png");
		row.addProperty("lisenceId", "440101000123456");
		row.addProperty("legalPersonCode", "11010519491231002X");
		row.addProperty("merchantPhone", "13800000000");
		row.addProperty("openHours", "09:00-18:00");
		row.addProperty("introduction", "旧简介");
		// Gson turns the row into the extra, so the edit screen starts from the same fields the
		// backend holds.
		com.talridex.entity.WkReturnMerchantInfoData.MerchantInfoData data = new com.google.gson.Gson()
				.fromJson(row, com.talridex.entity.WkReturnMerchantInfoData.MerchantInfoData.class);
		Intent intent = new Intent(app, MerchantAlterInfoActivity.class).putExtra("data", data)
				.putExtra("userInfoId", row.get("merchantUserInfoId").getAsInt());
		MerchantAlterInfoActivity screen = Robolectric.buildActivity(MerchantAlterInfoActivity.class, intent).setup().get();
		// The screen matches the row's productTypeId against the loaded types; the wait ends once
		// industryId resolves to the seeded child.
		assertTrue(TestHosts.runUntil(() -> screen.industryId == childId, 10000));

		((android.widget.EditText) screen.findViewById(R.id.introduction_merchantmain1_input)).setText("新简介：营业执照已补");
		screen.findViewById(R.id.submit_merchantmain1_submitbtn).performClick();
		assertTrue(TestHosts.runUntil(screen::isFinishing, 10000));
		assertEquals(1, row.get("auditStatus").getAsInt());
		assertEquals("新简介：营业执照已补", row.get("introduction").getAsString());
		// A resubmit sets status 1, stores the new introduction and removes the old feedback from
		// the row.
		assertFalse(row.has("auditFeedback"));
	}

	@Test
	public void homeTileOpensOnlyWithItsPermission() throws Exception {
		JsonObject row = merchant(3);
		LoginSuccessInfo info = LoginSuccessInfo.getInstance(app);
		info.setMerchantId(row.get("merchantId").getAsInt());
		List<Auth> auths = new ArrayList<Auth>();
		// The only permission held; the fans tile needs another and must be refused.
		auths.add(new Auth(1801, 18, "商户资料", "商户"));
		info.setAuthMap(auths);
		MerchantActivity home = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		TestHosts.runUntil(() -> false, 300);

		home.findViewById(R.id.merchant_fans_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
		assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.merchant_fragment_container) instanceof MerchantFansFragment);
		// A refused tile neither swaps the fragment nor starts any activity.
		assertNull(Shadows.shadowOf(home).getNextStartedActivity());

		home.findViewById(R.id.merchant_info_layout).performClick();
		// The info tile's start is read from the application's shadow.
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MerchantInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void homeBackArrowClosesTheMerchantScreenOpenedOverTheMainScreen() throws Exception {
		LoginSuccessInfo.getInstance(app).setMerchantId(merchant(3).get("merchantId").getAsInt());
		// Lets the shared home fragment go before this test's home is built, as home() does in the
		// organisation tests.
		MerchantMainFragment.getInstance().release(Robolectric.buildActivity(MerchantActivity.class).get());
		org.robolectric.android.controller.ActivityController<MerchantActivity> controller = Robolectric.buildActivity(MerchantActivity.class).setup();
		MerchantActivity home = controller.get();
		TestHosts.runUntil(() -> false, 300);

		home.findViewById(R.id.tw_title_back).performClick();
		// The back arrow finishes the merchant home itself.
		assertTrue(home.isFinishing());
		// Closed as Android closes it: the shared home fragment is let go for the next home.
		controller.pause().stop().destroy();
	}

	@Test
	public void merchantInfoShowsTheStoreAndPostsOnlyTheEditedName() throws Exception {
		JsonObject row = merchant(3);
		String address = row.get("address").getAsString();
		LoginSuccessInfo.getInstance(app).setMerchantId(row.get("merchantId").getAsInt());
		MerchantInfoActivity screen = Robolectric.buildActivity(MerchantInfoActivity.class).setup().get();
		// The screen has loaded once the name field shows the seeded merchant name.
		assertTrue(TestHosts.runUntil(() -> row.get("merchantName").getAsString().equals(screen.nameText.getText().toString()), 10000));
		assertEquals(address, screen.addressText.getText().toString());

		screen.findViewById(R.id.merchant_info_name_layout).performClick();
		String name = "改名" + RANDOM.nextInt(100000);
		screen.inputField.setText(name);
		screen.inputConfirmButton.performClick();
		assertTrue(TestHosts.runUntil(() -> name.equals(screen.nameText.getText().toString()), 10000));
		assertEquals(name, row.get("merchantName").getAsString());
		// Renaming leaves the stored address untouched.
		assertEquals(address, row.get("address").getAsString());
		List<String> posted = requests("merchant/merchant_updateInfo.do");
		JsonObject last = com.google.gson.JsonParser.parseString(posted.get(posted.size() - 1)).getAsJsonObject();
		// The last updateInfo body has exactly two top-level members; a body that also carried the
		// address or other unedited fields would be larger.
		assertEquals(2, last.size());

		// the new address is geocoded, then posted and shown
		screen.findViewById(R.id.merchant_info_address_layout).performClick();
		String newAddress = "新地址" + RANDOM.nextInt(100000);
		screen.inputField.setText(newAddress);
		screen.inputConfirmButton.performClick();
		assertTrue(TestHosts.runUntil(() -> newAddress.equals(screen.addressText.getText().toString()), 10000));
		// The stored row ends with the new address, matching what the screen shows.
		assertEquals(newAddress, row.get("address").getAsString());
	}

	@Test
	public void theRegisterLinkOpensOneRegisterScreen() throws Exception {
		com.talridex.activity.LoginMerchantActivity login = Robolectric
				.buildActivity(com.talridex.activity.LoginMerchantActivity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		assertEquals(MerchantRegisterActivity.class.getName(),
				Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A second read must be empty, so the link click started exactly one register screen.
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void contactPhoneChangesOnlyWithTheCodeSentToIt() throws Exception {
		JsonObject row = merchant(3);
		LoginSuccessInfo.getInstance(app).setMerchantId(row.get("merchantId").getAsInt());
		MerchantInfoActivity screen = Robolectric.buildActivity(MerchantInfoActivity.class).setup().get();
		// The screen has loaded once the phone field shows the seeded 13800000000.
		assertTrue(TestHosts.runUntil(() -> "13800000000".equals(screen.phoneText.getText().toString()), 10000));
		String phone = "137" + (10000000 + RANDOM.nextInt(89999999));

		screen.findViewById(R.id.merchant_info_phone_layout).performClick();
		screen.inputField.setText(phone);
		screen.inputConfirmButton.performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("contactCode", "phone", phone) != null, 10000));
		String code = server.find("contactCode", "phone", phone).get("code").getAsString();
		// Picks a code that cannot equal the sent one: 111111 when the real code is 000000,
		// otherwise 000000.
		screen.secondInputField.setText(code.equals("000000") ? "111111" : "000000");
		Dialog dialog = screen.dialog;
		// The third Button found in the dialog's view tree is clicked to submit the phone and
		// code.
		child(dialog.getWindow().getDecorView(), android.widget.Button.class, 2).performClick();
		// Waits until the update request was sent and its progress dialog closed, so the unchanged
		// phone below is the backend's answer.
		assertTrue(TestHosts.runUntil(() -> requests("merchant/merchant_updateContactPhone.do").size() > 0
				&& !screen.progressDialog.isShowing(), 10000));
		assertEquals("13800000000", row.get("phone").getAsString());

		// The dialog is reopened and filled without confirming the phone again, so the code from
		// the first request is reused.
		screen.findViewById(R.id.merchant_info_phone_layout).performClick();
		screen.inputField.setText(phone);
		screen.secondInputField.setText(code);
		child(screen.dialog.getWindow().getDecorView(), android.widget.Button.class, 2).performClick();
		assertTrue(TestHosts.runUntil(() -> phone.equals(screen.phoneText.getText().toString()), 10000));
		// With the right code both the screen and the stored row take the new phone.
		assertEquals(phone, row.get("phone").getAsString());
	}

	@Test
	public void findPasswordGoesOnToTheNewPasswordOnlyWithTheCodeSentToThePhone() throws Exception {
		String phone = "137" + (10000000 + RANDOM.nextInt(89999999));
		JsonObject user = new JsonObject();
		user.addProperty("userId", server.nextId());
		user.addProperty("phone", phone);
		user.addProperty("password", "old" + phone);
		server.table("user").add(user);
		com.talridex.activity.LoginMerchantActivity login = Robolectric
				.buildActivity(com.talridex.activity.LoginMerchantActivity.class).setup().get();
		login.findViewById(R.id.findpassowrd_tv).performClick();
		Intent open = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(MerchantFindPasswordActivity.class.getName(), open.getComponent().getClassName());
		MerchantFindPasswordActivity screen = Robolectric.buildActivity(MerchantFindPasswordActivity.class, open).setup().get();
		((android.widget.EditText) screen.findViewById(R.id.bind_phone_edit)).setText(phone);
		screen.findViewById(R.id.bind_phone_code_btn).performClick();
		// The code is read only after the success toast, when the phoneCode row is in place.
		assertTrue(TestHosts.runUntil(() -> "请求成功，注意查收信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String code = server.find("phoneCode", "phone", phone).get("code").getAsString();

		((android.widget.EditText) screen.findViewById(R.id.bind_phone_code_edit)).setText("000000");
		screen.findViewById(R.id.bind_phone_submit_btn).performClick();
		assertTrue(TestHosts.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
		// After a wrong code the submit button is enabled again, so the user can retry.
		assertTrue(screen.findViewById(R.id.bind_phone_submit_btn).isEnabled());

		((android.widget.EditText) screen.findViewById(R.id.bind_phone_code_edit)).setText(code);
		screen.findViewById(R.id.bind_phone_submit_btn).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(TestHosts.runUntil(() -> (next[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null, 10000));
		assertEquals(com.talridex.ui.personal.UpdatePasswordActivity.class.getName(), next[0].getComponent().getClassName());
		// The password screen gets the phone and the accepted code as extras.
		assertEquals(phone, next[0].getStringExtra("phone"));
		assertEquals(code, next[0].getStringExtra("authCode"));
	}

	@Test
	public void theServiceAgreementOpensFromTheRegisterScreenOnTheBackendsPage() throws Exception {
		MerchantRegisterActivity register = Robolectric.buildActivity(MerchantRegisterActivity.class).setup().get();
		register.findViewById(R.id.merchant_register_service).performClick();
		Intent open = Shadows.shadowOf(register).getNextStartedActivity();
		assertEquals(MerchantServiceAgreeActivity.class.getName(), open.getComponent().getClassName());
		MerchantServiceAgreeActivity agreement = Robolectric.buildActivity(MerchantServiceAgreeActivity.class, open).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) agreement.findViewById(R.id.merchant_activity_service_agree_web_view);
		// The agreement page is loaded from the backend's base URL plus merchants.html.
		assertEquals(server.url() + "merchants.html", Shadows.shadowOf(web).getLastLoadedUrl());
	}

	@Test
	@Config(shadows = AndroidDialogs.class)
	public void certificationUploadsTheImagesPickedWithThePickedHoursAndKeepsTheApplicationsCity() throws Exception {
		int userInfoId = 100000 + RANDOM.nextInt(800000);
		LoginSuccessInfo.getInstance(app).setUserInfoId(userInfoId);
		// the application's row (city 广州市); its screen reset the picked city when it closed
		JsonObject applied = merchant(1);
		applied.addProperty("merchantUserInfoId", userInfoId);
		applied.addProperty("cityId", 9241);
		applied.addProperty("cityName", "广州市");
		// Clearing this static field means the final cityName check can pass only if the city
		// comes from somewhere other than that field.
		com.talridex.activity.WkApplication.cityId = 0;
		JsonObject type = new JsonObject();
		type.addProperty("productId", server.nextId());
		type.addProperty("name", "服务");
		JsonObject child = new JsonObject();
		int childId = server.nextId();
		child.addProperty("productId", childId);
		child.addProperty("name", "洗衣" + childId);
		JsonArray children = new JsonArray();
		children.add(child);
		type.add("childList", children);
		server.table("productType").add(type);
		// what the application left in the settings (LoginUserActivity.saveMerchantInfo)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("merchant_name", "洗衣店" + userInfoId)
				.putString("merchant_cityName", "广州市").putString("merchant_address", "天河路1号")
				.putString("merchant_introduction", "干洗湿洗").putString("merchant_openHours", "09:00-18:00")
				.putString("merchant_merchantPhone", "13800000000").putInt("merchant_productTypeId", childId).commit();
		MerchantCertificationActivity screen = Robolectric.buildActivity(MerchantCertificationActivity.class,
				new Intent(app, MerchantCertificationActivity.class).putExtra("merchantId", 0)).setup().get();
		// The screen has loaded once the child type view shows the seeded type's name from
		// merchant_productTypeId.
		assertTrue(TestHosts.runUntil(() -> ("洗衣" + childId).equals(screen.childTypeView.getText().toString()), 10000));

		// The three rows are the logo, the licence and the legal person's image, each starting the
		// image picker.
		int[] rows = { R.id.addmerchant_logo_imageview, R.id.addmerchant_license_upload_row, R.id.addmerchant_legal_person_upload_row };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
			assertEquals(com.talridex.activity.LocalAvatarActivity.class.getName(), pick.getComponent().getClassName());
			// A 60x60 ARGB_8888 bitmap saved as PNG in the app's external files dir; the name
			// carries the row index and userInfoId so each photo gets its own file.
			java.io.File photo = new java.io.File(app.getExternalFilesDir(null), "card" + i + userInfoId + ".png");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
				android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
			// the picker hands the chosen photo with its type to the crop screen (LocalAvatarActivity.openCrop)
			Intent toCrop = new Intent(app, com.talridex.activity.CropImageActivity.class).putExtra("imagePath", photo.getPath())
					.putExtra("type", pick.getStringExtra("type"));
			// Launched by hand, since Robolectric only records the start; the "type" extra tells
			// the crop screen which of the three images it is.
			com.talridex.activity.CropImageActivity crop = Robolectric.buildActivity(com.talridex.activity.CropImageActivity.class, toCrop).setup().get();
			crop.findViewById(R.id.top_right_text_view).performClick();
			// Each crop must finish before the next row is clicked.
			assertTrue(TestHosts.runUntil(crop::isFinishing, 10000));
		}

		// the business hours from the time picker each row opens
		for (int[] pick : new int[][] { { R.id.training_opentime_start_textview, 9, 0 }, { R.id.training_opentime_end_textview, 21, 30 } }) {
			screen.findViewById(pick[0]).performClick();
			android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
			// Sets 9:00 and then 21:30; the positive button writes the time to the row that opened
			// the picker.
			picker.updateTime(pick[1], pick[2]);
			picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		}
		((android.widget.EditText) screen.findViewById(R.id.addmerchant_license_edit)).setText("440101000123456");
		((android.widget.EditText) screen.findViewById(R.id.addmerchant_id_edit)).setText("11010519491231002X");
		screen.findViewById(R.id.addmerchant_submit).performClick();
		// Up to 15 s, as the submit goes through the image uploads first.
		assertTrue(TestHosts.runUntil(screen::isFinishing, 15000));
		JsonObject row = server.find("merchant", "merchantUserInfoId", userInfoId);
		assertEquals("440101000123456", row.get("lisenceId").getAsString());
		assertEquals(1, row.get("auditStatus").getAsInt());
		for (String image : new String[] { "logo", "lisenceImg", "legalPersonImg" }) {
			String url = row.get(image).getAsString();
			// Each image field holds a URL under the backend's files/ path, so every image was
			// uploaded rather than left as a local path.
			assertTrue(url, url.startsWith(server.url() + "files/"));
		}
		assertEquals(childId, row.get("productTypeId").getAsInt());
		// Hours are stored zero-padded as start-end, 9:00 and 21:30 giving "09:00-21:30".
		assertEquals("09:00-21:30", row.get("openHours").getAsString());
		// The city comes out as the application row's 广州市 even with WkApplication.cityId cleared.
		assertEquals("广州市", row.get("cityName").getAsString());
	}
}
