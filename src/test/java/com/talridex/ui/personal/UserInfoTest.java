/*
 * Exercises the profile screen and the screens it opens against the backend server object from
 * TestHosts: the gender and birthday dialogs, email and phone binding, the photo album, the cover
 * picker with its gallery and crop steps, the QR card and nickname editing. Setup adds a user row
 * and keeps a reference to it. Most tests act on the UI, poll that same JSON object until the
 * server has written the new field, then check the matching preference. The nested ContentProvider
 * serves the phone's images for the cover test, and the nickname test needs a live chat connection
 * through XmppConnectionManager.
 */
package com.talridex.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talridex.TestHosts;
import com.talridex.activity.CropImageActivity;
import com.talridex.activity.LocalPersonalBgActivity;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.service.ReConnectService;
import com.talridex.stub.BackendServer;
import com.talridex.util.QrCodeUtils;
import com.talridex.xmpp.XmppConnectionManager;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** The profile screen and the email binding it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	private Application app;
	private BackendServer server;
	private int userInfoId;
	/**
	 * Holds a reference to the row in the user table; the polling asserts pass only because the
	 * server writes its updates into this same object.
	 */
	private JsonObject user;

	@Before
	public void login() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = TestHosts.backend();
		// Six digits, 100000..899999, fresh for every test.
		userInfoId = 100000 + new Random().nextInt(800000);
		user = new JsonObject();
		user.addProperty("userId", userInfoId);
		user.addProperty("userInfoId", userInfoId);
		user.addProperty("password", "secret1");
		server.table("user").add(user);
		// The row starts with no gender, nickname, email, phone or birthday, so has() shows
		// whether the server wrote one. user_gender starts at 0, so a saved 2 is distinguishable
		// from the default.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putInt("user_id", userInfoId).putInt("user_infoId", userInfoId)
				.putString("user_nickname", "u" + userInfoId).putInt("user_gender", 0).commit();
		TestHosts.pointApp(app);
		// Rebuilds the login info from the preferences just written, so every screen built
		// afterwards runs as this user.
		LoginSuccessInfo.getInstance(app).setLoginSuccessInfo(app, ReConnectService.getLoginConfig(app));
	}

	@Test
	public void genderAndBirthdayAreSavedWithAgeAndStarSign() throws Exception {
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("u" + userInfoId, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

		// 性别：第二项是"女"，存为 2
		activity.findViewById(R.id.userinfo_gender).performClick();
		AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem(1) picks the second entry of the latest AlertDialog's list.
		Shadows.shadowOf(genders).clickOnItem(1);
		assertTrue(TestHosts.runUntil(() -> user.has("gender") && user.get("gender").getAsInt() == 2, 10000));
		assertTrue(TestHosts.runUntil(() -> "女".equals(((TextView) activity.findViewById(R.id.tv_gender)).getText().toString()), 5000));
		// Read with default 0, so the check fails if the preference was never written.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("user_gender", 0));

		// 生日：1990-12-3，射手座
		activity.findViewById(R.id.userinfo_birthday).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(1990, 11, 3);
		// DatePicker months start at 0, so 11 is December; the stored string has no zero padding,
		// giving 1990-12-3.
		picker.findViewById(R.id.confirm_selection).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("birthday"), 10000));
		assertEquals("1990-12-3", user.get("birthday").getAsString());
		assertTrue(TestHosts.runUntil(() -> "1990-12-3".equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_birthday", null)), 5000));
		// The star sign is not fixed here; the label shown and the saved preference only have to
		// agree.
		assertEquals(((TextView) activity.findViewById(R.id.constellation)).getText().toString(),
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_constellation", null));
		// Only the suffix is checked, since the age depends on today's date.
		assertTrue(((TextView) activity.findViewById(R.id.age)).getText().toString().endsWith("岁"));

		// 未来的日期被拒绝
		activity.findViewById(R.id.userinfo_birthday).performClick();
		picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2999, 0, 1);
		// 2999-01-01 lies in the future; the refusal is immediate, and the birthday keeps its
		// earlier value.
		picker.findViewById(R.id.confirm_selection).performClick();
		assertEquals("出生日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("1990-12-3", user.get("birthday").getAsString());
	}

	@Test
	public void emailIsBoundWithoutThePasswordRowByAUserWhoHasAPassword() throws Exception {
		// type 0 (user_passwordStatus 0): the screen hides the password row and sends none
		BindingEmailActivity activity = Robolectric.buildActivity(BindingEmailActivity.class).setup().get();
		// Built from the id, so the bound address is unique to this run.
		String email = "u" + userInfoId + "@example.com";
		((EditText) activity.findViewById(R.id.email_input)).setText(email);
		activity.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("email"), 10000));
		assertEquals(email, user.get("email").getAsString());
		// An unchanged password shows that no password was sent along with the email.
		assertEquals("secret1", user.get("password").getAsString());
		assertTrue(TestHosts.runUntil(() -> email.equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_email", null)), 5000));
	}

	@Test
	public void phoneIsBoundWithTheTextedCodeOnly() throws Exception {
		Intent intent = new Intent(app, BindingPhoneActivity.class).putExtra("flag", true).putExtra("type", 1);
		BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
		// 10000000 + nextInt(89999999) lies in 10000000..99999998, always eight digits, so the
		// number is 139 followed by eight digits, eleven in all.
		String phone = "139" + (10000000 + new Random().nextInt(89999999));
		((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
		activity.findViewById(R.id.btSend).performClick();
		// Sending a code adds a phoneCode row for the number, and the real code is read from
		// there.
		assertTrue(TestHosts.runUntil(() -> server.find("phoneCode", "phone", phone) != null, 10000));
		String code = server.find("phoneCode", "phone", phone).get("code").getAsString();

		((EditText) activity.findViewById(R.id.code_input)).setText(code.equals("111111") ? "222222" : "111111");
		((EditText) activity.findViewById(R.id.password_input)).setText("secret1");
		// The wrong code is picked to differ from the real one (222222 if the real code is 111111,
		// otherwise 111111); the refusal must leave the row without a phone.
		activity.findViewById(R.id.btnSubmit).performClick();
		assertTrue(TestHosts.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(!user.has("phone"));

		((EditText) activity.findViewById(R.id.code_input)).setText(code);
		// Retries on the same screen with the real code.
		activity.findViewById(R.id.btnSubmit).performClick();
		assertTrue(TestHosts.runUntil(() -> user.has("phone"), 10000));
		assertEquals(phone, user.get("phone").getAsString());
		assertTrue(TestHosts.runUntil(() -> phone.equals(
				PreferenceManager.getDefaultSharedPreferences(app).getString("user_phone", null)), 5000));
	}

	/**
	 * Adds an experience row for owner with an id from nextId and one URL under the server's
	 * files/ path per image name; no names gives an empty imageUrl array.
	 */
	private void experience(int owner, String... images) {
		JsonObject row = new JsonObject();
		row.addProperty("experienceId", server.nextId());
		row.addProperty("userInfoId", owner);
		row.addProperty("updateTime", "2026-12-14 00:00:00");
		JsonArray urls = new JsonArray();
		for (String image : images) {
			urls.add(server.url() + "files/" + image);
		}
		row.add("imageUrl", urls);
		server.table("experience").add(row);
	}

	@Test
	public void photoAlbumShowsThePicturesOfMyOwnPosts() throws Exception {
		experience(userInfoId, "a.jpg", "b.jpg");
		experience(userInfoId, "c.jpg", "d.jpg", "e.jpg");
		// A post without images adds nothing, and the other user's post must not count, so the
		// album holds 2 + 3 = 5 photos.
		experience(userInfoId);
		experience(userInfoId + 1, "x.jpg");
		PersonalPhotosActivity activity = Robolectric.buildActivity(PersonalPhotosActivity.class).setup().get();
		// The count lands in user_photocount once the list has loaded, so polling it waits for the
		// load.
		assertTrue(TestHosts.runUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("user_photocount", 0) == 5, 10000));
		// Header and footer views are subtracted, so only photo rows are counted.
		ListView list = (ListView) activity.findViewById(R.id.informList);
		// 三张一行：5 张两行
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// emptyLayout is read straight from the activity field; it must stay hidden when photos
		// exist.
		assertEquals(View.GONE, activity.emptyLayout.getVisibility());
	}

	/** The phone's media store: the images put in images, no thumbnails. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the cover test sets the
		 * cursor before registering it.
		 */
		static MatrixCursor images;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the external images URI gets the prepared cursor; any other query, such as one
			// for thumbnails, gets an empty cursor with the requested columns.
			return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : new MatrixCursor(projection);
		}

		@Override
		public boolean onCreate() {
			// Reports a successful start; every write method below does nothing and returns null
			// or 0.
			return true;
		}

		@Override
		public String getType(Uri uri) {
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
	public void coverIsABuiltInImageOrACroppedPhotoFromThePhone() throws Exception {
		// 内置封面
		String builtIn = server.url() + "files/cover" + userInfoId + ".jpg";
		// The built-in cover's name includes the id so its saved name is unique; the row goes into
		// the background table the picker lists.
		JsonObject background = new JsonObject();
		background.addProperty("imageUrl", builtIn);
		server.table("background").add(background);
		Intent intent = new Intent(app, PersonalInfoBgActivity.class).putExtra("type", "user_background").putExtra("oldImageUrl", "");
		PersonalInfoBgActivity covers = Robolectric.buildActivity(PersonalInfoBgActivity.class, intent).setup().get();
		GridView grid = (GridView) covers.findViewById(R.id.roomImages);
		assertTrue(TestHosts.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
		// Finds the built-in cover's position in the activity's imagePaths and clicks the view the
		// adapter builds for that position.
		grid.getAdapter().getView(covers.imagePaths.indexOf(builtIn), null, grid).performClick();
		covers.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(covers::isFinishing, 10000));
		// The server keeps only the file name, while the preference keeps the full URL.
		assertEquals("cover" + userInfoId + ".jpg", user.get("backgroundImage").getAsString());
		assertEquals(builtIn, PreferenceManager.getDefaultSharedPreferences(app).getString("user_personalinfobg", null));

		// 手机里的照片：相册里选一张，裁切后上传
		File photo = new File(app.getExternalFilesDir(null), "photo" + userInfoId + ".png");
		// A real 60x60 PNG is written to app storage, so the gallery and crop screens have a
		// decodable file.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MatrixCursor media = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED });
		// One image row: id 1, bucket 7, no picasa id, the file's path and name, title, size as
		// text, bucket name Camera and date added 1.
		media.addRow(new Object[] { "1", 7L, null, photo.getPath(), photo.getName(), "photo", "" + photo.length(), "Camera", 1L });
		Gallery.images = media;
		// Registers Gallery under MediaStore.AUTHORITY, so queries for that authority reach it.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		// A fresh picker is built from the same intent for the local-photo path.
		covers = Robolectric.buildActivity(PersonalInfoBgActivity.class, intent).setup().get();
		covers.findViewById(R.id.localPickButton).performClick();
		Intent toGallery = Shadows.shadowOf(covers).getNextStartedActivity();
		assertEquals(LocalPersonalBgActivity.class.getName(), toGallery.getComponent().getClassName());
		LocalPersonalBgActivity gallery = Robolectric.buildActivity(LocalPersonalBgActivity.class, toGallery).setup().get();
		GridView photos = (GridView) gallery.findViewById(R.id.myGrid);
		assertTrue(TestHosts.runUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1, 10000));
		// onItemClick is called directly for position 0, the only photo.
		gallery.onItemClick(photos, null, 0, 0);
		Intent toCrop = Shadows.shadowOf(gallery).getNextStartedActivity();
		assertEquals(photo.getPath(), toCrop.getStringExtra("imagePath"));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		crop.findViewById(R.id.top_right_text_view).performClick();
		assertTrue(TestHosts.runUntil(crop::isFinishing, 10000));
		// Results are handed back by hand: the crop result goes to the gallery, which then
		// finishes, and the gallery's result goes to the cover picker.
		Shadows.shadowOf(gallery).receiveResult(toCrop, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
		assertTrue(gallery.isFinishing());
		Shadows.shadowOf(covers).receiveResult(toGallery, Shadows.shadowOf(gallery).getResultCode(), Shadows.shadowOf(gallery).getResultIntent());
		// The cropped file's path comes from a static field of PersonalInfoBgActivity and must
		// name a non-empty file.
		String cropped = PersonalInfoBgActivity.selectedImagePath;
		assertTrue(new File(cropped).length() > 0);
		covers.findViewById(R.id.top_right_text_view).performClick();
		PersonalInfoBgActivity saving = covers;
		assertTrue(TestHosts.runUntil(saving::isFinishing, 10000));
		String uploaded = PreferenceManager.getDefaultSharedPreferences(app).getString("user_personalinfobg", null);
		assertTrue(uploaded.startsWith(server.url() + "files/"));
		// The saved preference is an uploaded URL under files/, and the row keeps its last path
		// segment; for example, files/x.png gives x.png.
		assertEquals(uploaded.substring(uploaded.lastIndexOf('/') + 1), user.get("backgroundImage").getAsString());
	}

	@Test
	public void qrCardCarriesMyIdAndIsSavedToThePhone() throws Exception {
		UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		profile.findViewById(R.id.userinfo_barcode).performClick();
		Intent next = Shadows.shadowOf(profile).getNextStartedActivity();
		assertEquals(BarcodeCardActivity.class.getName(), next.getComponent().getClassName());
		// The card is built from the intent the profile started, with the same extras.
		BarcodeCardActivity card = Robolectric.buildActivity(BarcodeCardActivity.class, next).setup().get();
		assertEquals("u" + userInfoId, ((TextView) card.findViewById(R.id.name_text)).getText().toString());
		// 二维码里是我的 id
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Transparent pixels are 0 in every channel, which the luminance source would read as
		// black; making pixels with alpha 0 opaque white leaves only the dark modules for the
		// reader.
		for (int i = 0; i < pixels.length; i++) {
			// 透明处是白底
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xffffffff : pixels[i];
		}
		// Decodes the card's image and compares the text with what QrCodeUtils builds for "U",
		// this id, 1 and an empty string.
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals(QrCodeUtils.buildContent("U", userInfoId, 1, ""), content);

		// 保存到手机
		card.findViewById(R.id.btn_right).performClick();
		// btn_cancle is the button in the save dialog that this test presses to save the card.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
		assertTrue(TestHosts.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("保存到"), 5000));
		// After its three-character prefix, the toast text is the saved file's path, and that file
		// must be non-empty.
		assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(3)).length() > 0);
	}

	@Test
	public void nicknameIsChangedWhileOnlineAndATooLongOneIsRefused() throws Exception {
		// 改昵称要连着聊天服务器
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "localhost");
		// The chat account is created on a separate connection, which is closed before the app's
		// own connection logs in.
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection account = new XMPPConnection(config);
		account.connect();
		new AccountManager(account).createAccount(String.valueOf(userInfoId), "secret1");
		account.disconnect();
		// The app's shared connection is built from the login config, then connected and logged in
		// with the app's resource name, so the screen sees an online user.
		XMPPConnection connection = XmppConnectionManager.getInstance().connect(app, ReConnectService.getLoginConfig(app));
		connection.connect();
		connection.login(String.valueOf(userInfoId), "secret1", XmppConnectionManager.appName);
		// The finally block disconnects the shared connection even when an assertion fails, so
		// later tests do not inherit it.
		try {
			UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
			activity.findViewById(R.id.userinfo_nickname).performClick();
			Dialog input = ShadowDialog.getLatestDialog();
			((EditText) input.findViewById(R.id.editText)).setText("十一个汉字的名字太长了");
			// 确认键是 id 为 button_cancel 的那个（InputDialog.show）
			input.findViewById(R.id.button_cancel).performClick();
			// Eleven characters, one more than the ten the toast names: refused with nothing
			// written and the label unchanged.
			assertTrue(TestHosts.runUntil(() -> "昵称不能超过10个汉字".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertTrue(!user.has("nickname"));
			assertEquals("u" + userInfoId, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

			activity.findViewById(R.id.userinfo_nickname).performClick();
			input = ShadowDialog.getLatestDialog();
			((EditText) input.findViewById(R.id.editText)).setText("小明" + userInfoId);
			// Two characters plus six digits, within the limit; the row, the label and the
			// preference must all change.
			input.findViewById(R.id.button_cancel).performClick();
			assertTrue(TestHosts.runUntil(() -> user.has("nickname"), 10000));
			assertEquals("小明" + userInfoId, user.get("nickname").getAsString());
			assertTrue(TestHosts.runUntil(() -> ("小明" + userInfoId).equals(
					((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString()), 5000));
			assertEquals("小明" + userInfoId, PreferenceManager.getDefaultSharedPreferences(app).getString("user_nickname", null));
		} finally {
			XmppConnectionManager.getInstance().disconnect();
		}
	}
}
