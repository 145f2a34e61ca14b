package com.talridex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.talridex.TestHosts;
import com.talridex.activity.FeedbackActivity;
import com.talridex.activity.HelpActivity;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.activity.SettingNoticeActivity;
import com.talridex.service.ReConnectService;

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

/** The settings panel, reached from the personal tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private Application app;

	@Before
	public void hosts() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(app);
	}

	@Test
	public void settingsOpenFromThePersonalTabCheckTheVersionAndOpenTheirScreens() throws Exception {
		app.getSharedPreferences("first", 0).edit().putBoolean("isfrist", false).putString("versions", "1.0").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_personal).performClick();
		TestHosts.runUntil(() -> false, 200);
		main.findViewById(R.id.personal_setting_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer);
		assertTrue(shown instanceof SettingFragment);

		// 没有更新的版本
		main.findViewById(R.id.uploadversion_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// 服务器上有了新版本：弹出升级对话框
		JsonObject version = new JsonObject();
		version.addProperty("version", 2);
		version.addProperty("downloadUrl", TestHosts.backend().url() + "files/app.apk");
		TestHosts.backend().table("version").add(version);
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.uploadversion_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));

		main.findViewById(R.id.notice_layout).performClick();
		assertEquals(SettingNoticeActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.advice_layout).performClick();
		assertEquals(FeedbackActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.introduct_help).performClick();
		assertEquals(HelpActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 关于：网页来自 wk 主机
		main.findViewById(R.id.about_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof AboutFragment);
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals(TestHosts.backend().url() + "about.htm", Shadows.shadowOf(web).getLastLoadedUrl());
		main.findViewById(R.id.btn_left).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof SettingFragment);
	}

	@Test
	public void noticeSwitchesAreSavedInTheLoginConfig() throws Exception {
		SettingNoticeActivity activity = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
		CompoundButton voice = (CompoundButton) activity.findViewById(R.id.sbtn_voice_set);
		boolean was = voice.isChecked();
		voice.setChecked(!was);
		assertEquals(!was, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("noticesetting_Voice", was));
		assertEquals(!was, ReConnectService.getLoginConfig(app).isVoice());
	}
}
