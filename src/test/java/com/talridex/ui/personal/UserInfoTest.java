package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** The profile screen and the email binding it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private Application app;
	private BackendServer server;
	private int userInfoId;
	private JsonObject user;

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = TestHosts.backend();
		userInfoId = 100000 + new Random().nextInt(800000);
		user = new JsonObject();
		user.addProperty("userId", userInfoId);
		user.addProperty("userInfoId", userInfoId);
		user.addProperty("password", "secret1");
		server.table("user").add(user);
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("user_id", userInfoId).putInt("user_infoId", userInfoId)
				.putString("user_nickname", "u" + userInfoId).putInt("user_gender", 0).commit();
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
	}

	@Test
	public void genderAndBirthdayAreSavedWithAgeAndStarSign() throws Exception {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("u" + userInfoId, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

		// 性别：第二项是"女"，存为 2
		activity.findViewById(R.id.userinfo_gender).performClick();
		AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
		Shadows.shadowOf(genders).clickOnItem(1);
		assertTrue(TestHosts.runUntil(() -> user.has("gender") && user.get("gender").getAsInt() == 2, 10000));
		assertTrue(TestHosts.runUntil(() -> "女".equals(((TextView) activity.findViewById(R.id.tv_gender)).getText().toString()), 5000));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("user_gender", 0));

		// 生日：1990-12-3，射手座
		activity.findViewById(R.id.userinfo_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 11, 3);
		picker.findViewById(R.id.confirm_selection).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("birthday"), 10000));
		assertEquals("1990-12-3", user.get("birthday").getAsString());
		assertTrue(TestHosts.runUntil(() -> "1990-12-3".equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_birthday", null)), 5000));
		assertEquals(((TextView) activity.findViewById(R.id.constellation)).getText().toString(),
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_constellation", null));
		assertTrue(((TextView) activity.findViewById(R.id.age)).getText().toString().endsWith("岁"));

		// 未来的日期被拒绝
		activity.findViewById(R.id.userinfo_birthday).performClick();
		picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2999, 0, 1);
		picker.findViewById(R.id.confirm_selection).performClick();
		assertEquals("出生日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("1990-12-3", user.get("birthday").getAsString());
	}

	@Test
	public void emailIsBoundOnlyWithTheRightPassword() throws Exception {
		BindingEmailActivity activity = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		String email = "u" + userInfoId + "@example.com";
		((EditText) activity.findViewById(R.id.email_input)).setText(email);
		((EditText) activity.findViewById(R.id.password_input)).setText("wrongpass");
		activity.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(!user.has("email"));

		((EditText) activity.findViewById(R.id.password_input)).setText("secret1");
		activity.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("email"), 10000));
		assertEquals(email, user.get("email").getAsString());
		assertTrue(TestHosts.runUntil(() -> email.equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_email", null)), 5000));
	}

	@Test
	public void phoneIsBoundWithTheTextedCodeOnly() throws Exception {
		Intent intent = new Intent(app, BindingPhoneActivity.class).putExtra("flag", true).putExtra("type", 1);
		BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
		activity.findViewById(R.id.btSend).performClick();
		assertTrue(TestHosts.runUntil(() -> server.find("phoneCode", "phone", phone) != null, 10000));
		String code = server.find("phoneCode", "phone", phone).get("code").getAsString();

		((EditText) activity.findViewById(R.id.code_input)).setText(code.equals("111111") ? "222222" : "111111");
		((EditText) activity.findViewById(R.id.password_input)).setText("secret1");
		activity.findViewById(R.id.btnSubmit).performClick();
		assertTrue(TestHosts.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(!user.has("phone"));

		((EditText) activity.findViewById(R.id.code_input)).setText(code);
		activity.findViewById(R.id.btnSubmit).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("phone"), 10000));
		assertEquals(phone, user.get("phone").getAsString());
		assertTrue(TestHosts.runUntil(() -> phone.equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_phone", null)), 5000));
	}
}
