/*
 * Walks the settings panel inside MainActivity after a login made by hand. It covers the version
 * check with and without a newer version on the test backend, an upgrade download through
 * UpDatateService ending in an install intent, the notice, feedback and help screens, the about
 * page, cache clearing and logout. The backend's version table and upload endpoint are filled
 * directly so the app reads what the test put there. A second test checks that a notice switch is
 * written to both the default preferences and the login config. The application preferences, the
 * image loader's disk cache and the LoginSuccessInfo singleton are shared state.
 */
package com.talridex.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talridex.TestHosts;
import com.talridex.activity.FeedbackActivity;
import com.talridex.activity.HelpActivity;
import com.talridex.activity.MainActivity;
import com.talridex.activity.R;
import com.talridex.activity.SettingNoticeActivity;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.service.UpDatateService;
import com.talridex.util.StorageFiles;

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

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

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
	public void settingsOpenFromThePersonalTabAndDoTheirJobs() throws Exception {
		// These are the same first-start preferences that the main-screen start test writes, set
		// before MainActivity is built.
		app.getSharedPreferences("first", 0).edit().putBoolean("isfrist", false).putString("versions", "1.0").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 登录以后打开设置
		int userInfoId = 100000 + new Random().nextInt(800000);
		// The ids are written before pointApp runs again, and LoginSuccessInfo is then filled from
		// the resulting login config, so the personal tab sees a logged-in user.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("user_id", userInfoId).putInt("user_infoId", userInfoId).commit();
		TestHosts.pointApp(app);
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
		main.findViewById(R.id.main_tab_personal).performClick();
		TestHosts.runUntil(() -> false, 200);
		main.findViewById(R.id.personal_setting_layout).performClick();
		TestHosts.runUntil(() -> false, 200);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer);
		assertTrue(shown instanceof SettingFragment);

		// 没有更新的版本
		main.findViewById(R.id.uploadversion_layout).performClick();
		// With nothing in the version table, the check must toast the already-latest message
		// within 10 s.
		assertTrue(TestHosts.runUntil(() -> "已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// 服务器上有了新版本：弹出升级对话框
		JsonObject version = new JsonObject();
		// The row gets version 2 and a download URL on the backend's files path.
		version.addProperty("version", 2);
		version.addProperty("downloadUrl", TestHosts.backend().url() + "files/app.apk");
		TestHosts.backend().table("version").add(version);
		// The last dialog is remembered so the wait can tell a new dialog from an old one;
		// progress dialogs shown during the check are skipped.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.uploadversion_layout).performClick();
		assertTrue(TestHosts.runUntil(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));
		// 确定：后台下载升级包（UpDatateService），下完打开安装
		byte[] apk = ("apk " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
		// The row object's downloadUrl now points at freshly uploaded bytes. The nanoTime suffix
		// makes the content unique per run, so the final byte comparison proves this download.
		version.addProperty("downloadUrl", upload("app.apk", apk));
		main.findViewById(R.id.uploadversion_layout).performClick();
		// The dialog left by the previous click is recorded so that the wait needs a different,
		// non-progress dialog from this third click.
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertTrue(TestHosts.runUntil(() -> ShadowDialog.getLatestDialog() != upgrade
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog), 10000));
		// The service is built by Robolectric and its binder is registered, so a bind to
		// UpDatateService reaches this instance.
		UpDatateService service = Robolectric.buildService(UpDatateService.class).create().get();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, UpDatateService.class), service.onBind(null));
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		// The positive button must start UpDatateService. The test then calls onStart on the built
		// instance itself.
		Intent started = Shadows.shadowOf(main).getNextStartedService();
		assertEquals(UpDatateService.class.getName(), started.getComponent().getClassName());
		service.onStart(started, 1);
		// The expected file path is derived from the same download URL through
		// StorageFiles.getApkFile.
		File file = StorageFiles.getApkFile(app, version.get("downloadUrl").getAsString());
		// peek leaves the intent queued, so the get below reads the same ACTION_VIEW intent.
		assertTrue(TestHosts.runUntil(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null
				&& Intent.ACTION_VIEW.equals(Shadows.shadowOf(app).peekNextStartedActivity().getAction()), 10000));
		assertEquals("file://" + file, Shadows.shadowOf(app).getNextStartedActivity().getDataString());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// Each row must start its own activity.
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
		// About must show AboutFragment, whose WebView loads about.htm from the backend's base
		// URL.
		TestHosts.runUntil(() -> false, 200);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof AboutFragment);
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals(TestHosts.backend().url() + "about.htm", Shadows.shadowOf(web).getLastLoadedUrl());
		// btn_left must return to SettingFragment.
		main.findViewById(R.id.btn_left).performClick();
		TestHosts.runUntil(() -> false, 200);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof SettingFragment);

		// 清除缓存：图片的磁盘缓存清空
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "pic" + userInfoId);
		// A file planted in the image disk cache gives the clear action something to remove.
		Files.write(cached.toPath(), new byte[] { 1, 2, 3 });
		main.findViewById(R.id.clear_cache_layout).performClick();
		// Clearing asks for confirmation first, so the dialog's positive button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		assertTrue(TestHosts.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(cached.exists());

		// 退出登录：登录信息清掉，回到第一个标签
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_layout).getVisibility());
		main.findViewById(R.id.button_logout).performClick();
		// Logout also asks for confirmation before it acts.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		TestHosts.runUntil(() -> false, 300);
		assertEquals(0, LoginSuccessInfo.getInstance(app).getUserInfoId());
		// The default -1 tells a missing key apart from the 0 that logout must write.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("user_infoId", -1));
		// After logout, the settings page is no longer in the container.
		assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.linearcontainer) instanceof SettingFragment);
	}

	@Test
	public void noticeSwitchesAreSavedInTheLoginConfig() throws Exception {
		SettingNoticeActivity activity = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
		CompoundButton voice = (CompoundButton) activity.findViewById(R.id.sbtn_voice_set);
		// The switch is flipped from whatever state it starts in.
		boolean was = voice.isChecked();
		voice.setChecked(!was);
		// The current value is passed as the default, so a missing key makes this check fail.
		assertEquals(!was, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("noticesetting_Voice", was));
		assertEquals(!was, ReConnectService.getLoginConfig(app).isVoice());
	}

	/** Puts bytes on the backend stand-in as an upload and gives back their URL. */
	private static String upload(String name, byte[] bytes) throws Exception {
		// This posts to the backend's upload/upload_file.do with a multipart body.
		HttpURLConnection conn = (HttpURLConnection) new URL(TestHosts.backend().url() + "upload/upload_file.do").openConnection();
		conn.setDoOutput(true);
		// The boundary string pers11 must match the markers written below.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=pers11");
		try (OutputStream out = conn.getOutputStream()) {
			// The body holds one part named file with the given filename, then the raw bytes, then
			// the closing boundary.
			out.write(("--pers11\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(bytes);
			out.write("\r\n--pers11--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The stream is closed by the try block before the reply is read. The URL is taken from
		// imageUrl in the first uploadData entry.
		JsonObject reply = JsonParser.parseString(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		return reply.getAsJsonArray("uploadData").get(0).getAsJsonObject().get("imageUrl").getAsString();
	}
}
