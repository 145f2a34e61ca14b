/*
 * Runs the app inside Robolectric as a scripted user session. run opens the launcher activity,
 * then for each script line acts on the top screen, the backend or Peer, lets the app settle and
 * prints the screen. The activity stack, started services, request codes and loaded WebView pages
 * are tracked by hand in fields. settle is the only place that follows newly started activities
 * and services and closes finished screens, so an action's effects appear only after it. Views are
 * looked up across all windows through WindowManagerGlobal, newest window first.
 */
package com.talridex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talridex.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app as Android would, from the manifest's launcher
 * activity, against the backend stand-in and prosody on 127.0.0.1, following each activity it
 * starts, and plays the script named by -Dstart.script (one action a line: show, tap ID,
 * type ID TEXT, item ID N, press ID, item-press ID N, drag ID X,Y ..., back, launch, menu, swipe, date, time,
 * wait MS, shot FILE.png, setting KEY VALUE, code ID, photo NAME, industry A B, approve, refuse, tag,
 * background, version, page, peer..., elsewhere), printing the screen and the toast shown after each;
 * an unknown action fails the run.
 * Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AndroidDialogs.class)
public class StartCommand {

	/**
	 * Open screens of the app's task, root first; the last entry is the top screen.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * One live controller per service class, so a repeated start reuses the created service.
	 */
	private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
	/** The request code each screen was started with (-1: not for a result). */
	private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();
	/** The codes the stand-in sent (any table of codes), in the order they appeared. */
	private final List<com.google.gson.JsonObject> codes = new ArrayList<com.google.gson.JsonObject>();
	/** The page each WebView has loaded (loadPages). */
	private final java.util.Map<View, String> pages = new java.util.WeakHashMap<>();
	/**
	 * Toast count already printed, so each toast is reported once.
	 */
	private int toasts;
	/**
	 * How many bound service connections serve has already connected.
	 */
	private int connected;

	@Test
	public void run() throws Exception {
		// Mounted external storage, so the photo action and downloads can write files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(RuntimeEnvironment.getApplication());
		// As on a device, each screen has a context of its own (the receivers it registers go with it: close).
		System.setProperty("robolectric.createActivityContexts", "true");
		// The device's launcher answers the HOME intent.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.android.launcher3";
		home.activityInfo.name = "com.android.launcher3.Launcher";
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		// The host binds the app's services itself (serve), not with Robolectric's empty binder.
		for (android.content.pm.ServiceInfo service : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services) {
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new android.content.ComponentName(service.packageName, service.name));
		}
		// The device's gallery (MediaStore's images), where `photo` puts a picture.
		Robolectric.buildContentProvider(Gallery.class).create("media");
		// -1 marks the first screen as not started for a result.
		open(Robolectric.buildActivity(StartActivity.class), -1);
		// Three seconds for the first screen's start-up before the first print.
		settle(3000);
		print("start");
		String script = System.getProperty("start.script");
		// Without -Dstart.script only the start screen is printed.
		List<String> lines = script == null ? new ArrayList<String>()
				: Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		for (String line : lines) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// At most three parts: action, target and the rest kept whole, so type ID TEXT keeps
			// the spaces in TEXT.
			String[] words = line.split(" ", 3);
			// Robolectric answers getCurrentFocus() only with what was set: the window's focused view
			// (ViewRootImpl gives the first focusable one the focus, as for targetSdkVersion 22 < 28).
			if (!stack.isEmpty()) {
				Shadows.shadowOf(top()).setCurrentFocus(top().getWindow().getDecorView().findFocus());
			}
			switch (words[0]) {
			case "tap":
				view(words[1]).performClick();
				break;
			case "type": {
				EditText input = (EditText) view(words[1]);
				// Focus first, as a user taps a field before typing in it.
				input.requestFocus();
				// Without a text the field is cleared.
				input.setText(words.length > 2 ? words[2] : "");
				break;
			}
			case "press": {
				// A long press; one the app leaves unconsumed ends as a tap when the finger lifts, as on a device.
				View pressed = view(words[1]);
				if (!pressed.performLongClick()) {
					pressed.performClick();
				}
				break;
			}
			case "item":
			case "item-press": {
				AbsListView list = (AbsListView) view(words[1]);
				int position = Integer.parseInt(words[2]);
				// A cell with its own click (long-click) listener takes the tap (press) itself, as on a device;
				// a press the app leaves unconsumed ends as a tap when the finger lifts.
				View cell = list.getChildAt(position - list.getFirstVisiblePosition());
				// cell is null when the row is scrolled out of view. A long press then goes to the
				// list's item long-click listener, and the action ends here only when that press
				// is consumed.
				if (words[0].equals("item-press") && (cell != null && cell.isLongClickable() ? cell.performLongClick()
						: list.getOnItemLongClickListener() != null && list.getOnItemLongClickListener().onItemLongClick(list, cell, position, list.getItemIdAtPosition(position)))) {
					break;
				}
				if (cell != null && cell.hasOnClickListeners()) {
					cell.performClick();
				} else {
					// With no clickable cell, the item click gets a row view newly made by the
					// adapter, since the list may not show that row.
					list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
				}
				break;
			}
			case "drag":
				// A finger drawn across a view through points given as fractions of its size (drag lockPattern 0.75,0.25 0.75,0.75).
				drag(view(words[1]), words[2].split(" "));
				break;
			case "back":
				back(top());
				break;
			case "launch":
				// The app's icon on the launcher: its MAIN/LAUNCHER activity starts a new task; a task still open comes back as it was.
				if (stack.isEmpty()) {
					Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
					// Builds the activity named by the launch intent's component, with that
					// intent.
					open(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch), -1);
				}
				break;
			case "menu":
				// A key down then up, as one hardware key press.
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
				break;
			case "swipe":
				swipe(top());
				break;
			case "date":
			case "time":
				// The shown pickers of the newest window, in order: date Y-M-D ..., time H:M ...
				pick(words[0], line.substring(words[0].length()).trim().split(" "));
				break;
			case "setting":
				// A stand-in's setting (the location fix, a sign-in account: README "Stand-ins").
				PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(words[1], words.length > 2 ? words[2] : "").commit();
				break;
			case "code": {
				// The SMS code the stand-in sent last, for any purpose, as the user reads it off the phone.
				EditText input = (EditText) view(words[1]);
				input.requestFocus();
				// Uses the latest code row that sentCodes has noted; with none the field is
				// cleared.
				input.setText(codes.isEmpty() ? "" : codes.get(codes.size() - 1).get("code").getAsString());
				break;
			}
			case "industry":
				// The backend's administrator adds an industry and a sub-industry to its catalog.
				industry(words[1], words[2]);
				break;
			case "approve":
				// The backend's administrator (no part of the app) approves the pending merchant applications.
				approve();
				break;
			case "refuse":
				// The administrator refuses the pending merchant applications with a reason.
				refuse(line.substring(words[0].length()).trim());
				break;
			case "tag":
				// The administrator adds a tag to the catalog (productTypeTag: the hot tags).
				admin("productTypeTag", "tagId", TestHosts.backend().nextId(), "tagName", words[1]);
				break;
			case "background":
				// The administrator adds a built-in cover: a plain picture put on the stand-in.
				admin("background", "imageUrl", upload("cover.png", picture()));
				break;
			case "version":
				// The administrator publishes a newer app version N, its download on the stand-in.
				admin("version", "version", Integer.parseInt(words[1]), "downloadUrl",
						upload("talridex.apk", ("talridex " + words[1]).getBytes(StandardCharsets.UTF_8)));
				break;
			case "page": {
				// The administrator writes a page of the wk host: page NAME TITLE BODY (about.htm, functions.htm, agreement.htm).
				String[] page = line.split(" ", 4);
				// Split in four, so BODY keeps its spaces while TITLE is one word.
				admin("page", "name", page[1], "title", page[2], "body", page.length > 3 ? page[3] : "");
				break;
			}
			case "photo": {
				// A picture taken with the device's camera: a file of the gallery, as NAME.png.
				java.io.File file = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), words[1] + ".png");
				// Creates the DCIM folder if it doesn't exist yet.
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), picture());
				// Also listed in Gallery, so MediaStore image queries return it.
				Gallery.photos.add(file);
				break;
			}
			case "peer":
			case "peer-accept":
			case "peer-near":
			case "peer-send":
				// The second account, a plain Smack client (Peer): made, accepting the request, sharing its place, sending a text.
				Peer.act(words[0], line.substring(words[0].length()).trim());
				break;
			case "elsewhere":
				// The app's account logs in on another device (same account and resource): prosody ends the app's session with a conflict.
				Peer.elsewhere();
				break;
			case "wait":
				// the app's clock moves on by the wait too (a pager's scroll, delayed posts), as on a device
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
				// Then removes the views whose leave animations ended during that time.
				for (View root : windows()) {
					ended(root);
				}
				// More real time for background threads after the looper's clock moved.
				settle(Long.parseLong(words[1]));
				break;
			case "shot":
				shot(words[1]);
				break;
			case "show":
				break;
			default:
				// An unknown action stops the run, with the line in the message.
				throw new AssertionError("unknown action: " + line);
			}
			// Every action gets 500 ms to settle before new codes, the screen and the peer's
			// packets are printed.
			settle(500);
			sentCodes();
			print(line);
			Peer.printReceived();
		}
	}

	private Activity top() {
		if (stack.isEmpty()) {
			// Actions that need a screen fail the run once the task has none left.
			throw new AssertionError("outside the app: no screen of the app is open");
		}
		return stack.get(stack.size() - 1).get();
	}

	/** Notes the SMS codes the stand-in sent since the last action (registration, login, contact phone), as the phone receives them. */
	private void sentCodes() throws Exception {
		// Reads the backend tables under the backend's lock, as the admin edits write them.
		synchronized (TestHosts.backend()) {
			for (String table : new String[] { "phoneCode", "contactCode" }) {
				for (com.google.gson.JsonObject row : TestHosts.backend().table(table)) {
					// JsonObject equality compares content, so a row noted before is not added
					// again, and two identical rows count as one.
					if (!codes.contains(row)) {
						codes.add(row);
					}
				}
			}
		}
	}

	/** As the backend's administrator: a row of field/value pairs added to a table of the stand-in. */
	private void admin(String table, Object... fields) throws Exception {
		com.google.gson.JsonObject row = new com.google.gson.JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			// Fields come in name, value pairs. Gson turns each value into JSON, so numbers stay
			// numbers. An odd count throws ArrayIndexOutOfBoundsException.
			row.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
		}
		synchronized (TestHosts.backend()) {
			TestHosts.backend().table(table).add(row);
		}
		System.out.println("backend " + table + ": " + row);
	}

	/** As the backend's administrator: a file put on the stand-in through its upload path; its URL. */
	private String upload(String name, byte[] data) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(TestHosts.backend().url() + "upload/upload_file.do").openConnection();
		http.setDoOutput(true);
		// One part with a fixed boundary, so the data must not contain that boundary line.
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=admin");
		OutputStream out = http.getOutputStream();
		out.write(("--admin\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.write("\r\n--admin--\r\n".getBytes(StandardCharsets.UTF_8));
		out.close();
		com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
		// Returns the imageUrl of the first upload entry; a reply without one throws.
		return reply.getAsJsonArray("uploadData").get(0).getAsJsonObject().get("imageUrl").getAsString();
	}

	/** The device's gallery: MediaStore's image rows for the pictures `photo` took (no thumbnails). */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static, so the photo action and the provider instance share it; it is never cleared
		 * during a run.
		 */
		static final List<java.io.File> photos = new ArrayList<java.io.File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are the caller's projection; columns not filled below come out
			// null.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			// Only the images/media path returns rows; any other URI gets an empty cursor.
			for (int i = 0; i < photos.size() && uri.getPath().endsWith("/images/media"); i++) {
				java.io.File file = photos.get(i);
				java.util.Map<String, Object> values = new java.util.HashMap<String, Object>();
				// _id starts at 1, by list position.
				values.put("_id", i + 1);
				values.put("_data", file.getPath());
				values.put("_display_name", file.getName());
				values.put("title", file.getName());
				values.put("_size", file.length());
				values.put("bucket_id", 1);
				values.put("bucket_display_name", "Camera");
				// In seconds, as MediaStore's date_added expects.
				values.put("date_added", file.lastModified() / 1000);
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					row[c] = values.get(projection[c]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/png";
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			// Nothing is stored: inserts, deletes and updates do nothing.
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A plain picture: one solid colour. */
	private byte[] picture() {
		// A 480 x 240 PNG, the same bytes on every call.
		Bitmap bitmap = Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3F7FBF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** As the backend's administrator: an industry with one sub-industry in the catalog (productType, MerchantRoutes). */
	private void industry(String name, String childName) throws Exception {
		com.google.gson.JsonObject child = new com.google.gson.JsonObject();
		// Parent and child each take a new id from the backend's sequence.
		child.addProperty("productId", TestHosts.backend().nextId());
		child.addProperty("name", childName);
		com.google.gson.JsonObject type = new com.google.gson.JsonObject();
		type.addProperty("productId", TestHosts.backend().nextId());
		type.addProperty("name", name);
		type.add("childList", new com.google.gson.JsonArray());
		type.getAsJsonArray("childList").add(child);
		synchronized (TestHosts.backend()) {
			TestHosts.backend().table("productType").add(type);
		}
	}

	/** As the backend's administrator: each pending merchant row (auditStatus 1, MerchantRoutes) becomes refused (2) with the reason as auditFeedback. */
	private void refuse(String reason) throws Exception {
		com.talridex.stub.BackendServer server = TestHosts.backend();
		synchronized (server) {
			for (com.google.gson.JsonObject row : server.table("merchant")) {
				if (row.get("auditStatus").getAsInt() == 1) {
					row.addProperty("auditStatus", 2);
					row.addProperty("auditFeedback", reason);
					System.out.println("refused merchant " + row.get("merchantId") + " " + row.get("merchantName") + ": " + reason);
				}
			}
		}
	}

	/** As the backend's administrator: each pending merchant row (auditStatus 1, MerchantRoutes) becomes approved (3). */
	private void approve() throws Exception {
		com.talridex.stub.BackendServer server = TestHosts.backend();
		synchronized (server) {
			for (com.google.gson.JsonObject row : server.table("merchant")) {
				if (row.get("auditStatus").getAsInt() == 1) {
					row.addProperty("auditStatus", 3);
					// Approval drops any earlier refusal reason.
					row.remove("auditFeedback");
					System.out.println("approved merchant " + row.get("merchantId") + " " + row.get("merchantName"));
				}
			}
		}
	}

	/** Runs the main looper while background work finishes; starts what was started, drops what finished. */
	private void settle(long millis) throws Exception {
		// Runs at least once and loops until the wall-clock time is up.
		long end = System.currentTimeMillis() + millis;
		do {
			TestHosts.runUntil(() -> false, 50);
			loadPages();
			// One list for screens and the application alike: each start with its request code.
			ShadowActivity.IntentForResult started;
			// The matching entry in the plain started list is taken too, so the same start is not
			// followed twice.
			while (!stack.isEmpty() && (started = Shadows.shadowOf(top()).getNextStartedActivityForResult()) != null) {
				Shadows.shadowOf(top()).getNextStartedActivity();
				follow(started.intent, started.requestCode);
			}
			Intent next;
			while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				serve(next);
			}
			// The task's last screen closing leaves the device on its launcher (outside the app), once the screens it started are open.
			for (int i = stack.size() - 1; i >= 0; i--) {
				// A finishing root closes only once the screens it started are open, so the stack
				// doesn't empty before they appear.
				if (stack.get(i).get().isFinishing() && (stack.size() > 1 || Shadows.shadowOf(top()).peekNextStartedActivityForResult() == null)) {
					Activity done = stack.get(i).get();
					close(i);
					// i == stack.size() after removal means the top screen closed, so the screen
					// below comes back.
					if (i == stack.size() && i > 0) {
						// A screen started for a result hands it to the one below before that one resumes.
						stack.get(i - 1).restart();
						// -1, or no entry, means the screen was not started for a result, so no
						// onActivityResult is called.
						int request = requests.getOrDefault(done, -1);
						if (request >= 0) {
							Shadows.shadowOf(stack.get(i - 1).get()).callOnActivityResult(request,
									Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
						}
						stack.get(i - 1).resume();
					}
				}
			}
		} while (System.currentTimeMillis() < end);
	}

	/** A page given to a shown WebView loads as on a device: its clients hear it start, reach 100% and finish. */
	private void loadPages() throws Exception {
		// Goes through the WebViews shown in every window, dialogs included.
		for (View root : windows()) {
			List<View> webViews = new ArrayList<View>();
			collect(root, android.webkit.WebView.class, webViews);
			for (View view : webViews) {
				android.webkit.WebView web = (android.webkit.WebView) view;
				org.robolectric.shadows.ShadowWebView shadow = Shadows.shadowOf(web);
				String url = shadow.getLastLoadedUrl();
				// put returns the previous URL, so a URL already reported is skipped and each new
				// load is reported once.
				if (url == null || url.equals(pages.put(web, url))) {
					continue;
				}
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onPageStarted(web, url, null);
				}
				if (shadow.getWebChromeClient() != null) {
					shadow.getWebChromeClient().onProgressChanged(web, 100);
				}
				if (shadow.getWebViewClient() != null) {
					shadow.getWebViewClient().onPageFinished(web, url);
				}
			}
		}
	}

	/** Starts a started service as Android does: created once, a start command each time; one that stopped itself is destroyed. */
	@SuppressWarnings("unchecked")
	private void serve(Intent intent) {
		try {
			Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
			org.robolectric.android.controller.ServiceController<? extends android.app.Service> service = services.get(type);
			if (service == null) {
				service = Robolectric.buildService(type, intent).create();
				services.put(type, service);
			}
			// Flags 0, with services.size() as the start id.
			service.startCommand(0, services.size());
			// Bound along with this start (the download): connected to the running service, as on a device.
			List<android.content.ServiceConnection> bound = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
			// connected counts the connections already served, so each bindService connection is
			// connected once, to the service started now.
			for (; connected < bound.size(); connected++) {
				bound.get(connected).onServiceConnected(intent.getComponent(), service.get().onBind(intent));
			}
			// A service that called stopSelf is destroyed and dropped, so a later start creates it
			// anew.
			if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
				services.remove(type).destroy();
			}
		} catch (Exception e) {
			// A failed start is printed, not thrown, so the script goes on.
			System.out.println("could not start " + intent + ": " + e);
		}
	}

	/**
	 * Destroys the activity at a place in the stack; only the top one is still resumed (unless it finished in onCreate), the ones below it are stopped.
	 * As on a device (LoadedApk.removeContextRegistrations), the receivers it left registered are unregistered with it.
	 */
	private void close(int i) {
		Activity activity = stack.get(i).get();
		// A resumed top screen is paused and stopped first; the screens below are already stopped.
		if (i == stack.size() - 1 && activity.isResumed()) {
			stack.remove(i).pause().stop().destroy();
		} else {
			stack.remove(i).destroy();
		}
		// Receivers registered with this screen's base context are unregistered. distinct
		// unregisters a receiver only once even when it was registered with several filters.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(wrapper -> wrapper.getContext() == activity.getBaseContext()).map(ShadowApplication.Wrapper::getBroadcastReceiver)
				.distinct().forEach(activity.getApplicationContext()::unregisterReceiver);
	}

	/** The back key as a device sends it; a screen that doesn't handle it closes, as a screen above the task's root does. */
	private void back(Activity activity) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Walks the activity's own classes up to the first android.* one. Any override of back or
		// key handling counts as the app handling the key itself.
		for (Class<?> type = activity.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().matches("onBackPressed|onKeyDown|onKeyUp|dispatchKeyEvent")) {
					return;
				}
			}
		}
		// Otherwise the default behaviour closes the screen, unless it is already finishing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	@SuppressWarnings("unchecked")
	private void follow(Intent intent, int requestCode) {
		try {
			// Intents without a component, or for another package, are only printed.
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				// Another app's screen (the launcher, the installer): the app's own screens stay as they are.
				System.out.println("outside the app: " + intent);
				return;
			}
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The manifest's launch mode for the target screen.
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			// singleTask: an instance already in the stack comes to the top. The screens above it
			// are closed, and it gets the intent through onNewIntent.
			for (int i = 0; i < stack.size() && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
				if (stack.get(i).get().getClass() == type) {
					while (stack.size() > i + 1) {
						close(stack.size() - 1);
					}
					stack.get(i).restart().newIntent(intent).resume();
					return;
				}
			}
			if (!stack.isEmpty()) {
				// The current top is paused and stopped before the new screen opens.
				stack.get(stack.size() - 1).pause().stop();
			}
			open(Robolectric.buildActivity(type, intent), requestCode);
		} catch (Exception e) {
			System.out.println("could not start " + intent + ": " + e);
		}
	}

	/** Opens a screen as Android does: one that finishes in onCreate is neither started nor resumed. */
	private void open(ActivityController<? extends Activity> controller, int requestCode) {
		stack.add(controller);
		requests.put(controller.get(), requestCode);
		// A screen that finishes in onCreate stays on the stack until settle closes it.
		if (!controller.create().get().isFinishing()) {
			controller.start().postCreate(null).resume().visible().topActivityResumed(true);
		}
	}

	/** The first view shown under the id name by a window (activity, dialog or popup), the newest window first. */
	private View view(String idName) throws Exception {
		// The app's id name is tried first, then the platform's (android.R.id).
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		if (id == 0) {
			// If neither exists, id stays 0 and shown matches by text, hint or class name instead.
			id = top().getResources().getIdentifier(idName, "id", "android");
		}
		List<View> roots = windows();
		// Activity windows below the top are dropped; dialogs and popups stay, whichever screen
		// owns them.
		for (ActivityController<? extends Activity> below : stack.subList(0, stack.size() - 1)) {
			roots.remove(below.get().getWindow().getDecorView());
		}
		// Newest window first, so a dialog's view wins over the screen behind it.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = shown(roots.get(i), id, idName);
			if (found != null) {
				return found;
			}
		}
		throw new AssertionError("no shown view " + idName + " on " + top().getClass().getName());
	}

	/** The first shown view with the id (of several, as rows carry), or for views that have no id (a pager's tabs), whose text is the word. */
	private View shown(View view, int id, String text) {
		// also an input by its hint, or a view by its class (EditText) where nothing else names it
		if ((id != 0 ? view.getId() == id : view instanceof TextView && (text.equals(((TextView) view).getText().toString()) || text.equals(String.valueOf(((TextView) view).getHint())))
				|| text.equals(view.getClass().getSimpleName())) && view.isShown()) {
			return view;
		}
		// Depth-first, children in order, so the first match in tree order wins.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The root view of each window the app has open, in the order they were added. */
	@SuppressWarnings("unchecked")
	private List<View> windows() throws Exception {
		// Reads the framework's private list of window root views by reflection. A copy is
		// returned, so callers may remove entries.
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		return new ArrayList<View>((List<View>) views.get(global));
	}

	private void print(String action) throws Exception {
		System.out.println("== " + action);
		System.out.println(stack.isEmpty() ? "outside the app" : "activity: " + top().getClass().getName());
		// Only a toast newer than the last print is shown, and only the latest one if several
		// appeared.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (stack.isEmpty()) {
			return;
		}
		List<View> activities = new ArrayList<View>();
		for (ActivityController<? extends Activity> controller : stack) {
			activities.add(controller.get().getWindow().getDecorView());
		}
		for (View root : windows()) {
			// Windows other than activity decor views are dialogs or popups; hidden ones are
			// skipped.
			if (!activities.contains(root) && root.isShown()) {
				System.out.println("dialog or popup:");
				print(root, "  ");
			}
		}
		// The top screen is printed after any dialogs or popups.
		print(top().getWindow().getDecorView(), "  ");
	}

	private void print(View view, String indent) {
		// Invisible and gone views are skipped along with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Positive ids print as the resource entry name, or as the number when no name is found.
		if (view.getId() > 0) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = String.valueOf(view.getId());
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Only views with an id or text print a line, but children are always visited one level
		// deeper.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	/** The edge swipe: from the left edge to the right across the screen (the side menu), then its slide's time passes. */
	private void swipe(Activity activity) {
		View root = activity.getWindow().getDecorView();
		long time = SystemClock.uptimeMillis();
		float y = root.getHeight() / 2f;
		// Starts 2 px from the left edge, at half height.
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 2, y, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of 8% of the width, 10 ms apart: on a 1000 px screen the last move reaches
			// 802.
			activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * step, MotionEvent.ACTION_MOVE, 2 + root.getWidth() * 0.08f * step, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 2 + root.getWidth() * 0.8f, y, 0));
		// Lets 400 ms of looper time pass for the slide.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** A finger down at the first point, moving through the others and up at the last, in the window that shows the view. */
	private void drag(View view, String[] points) {
		int[] at = new int[2];
		// Points are offset by the view's place in its window, since events go to the root view.
		view.getLocationInWindow(at);
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			String[] xy = points[i].split(",");
			// The first point is DOWN, the last UP and the others MOVE, 50 ms apart; one point
			// alone sends only DOWN. 0.75,0.25 on a 400 x 400 view at (0, 100) becomes (300, 200).
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					at[0] + view.getWidth() * Float.parseFloat(xy[0]), at[1] + view.getHeight() * Float.parseFloat(xy[1]), 0));
		}
	}

	/**
	 * As a device's next frame does: the views that were leaving a parent (a fragment replaced with a fade) go
	 * once their animations have ended (Robolectric ends them as the clock moves, but leaves the views drawn);
	 * not while one of them was put back in a parent.
	 */
	private void ended(View view) throws Exception {
		Field leaving = ViewGroup.class.getDeclaredField("mDisappearingChildren");
		leaving.setAccessible(true);
		// Cleared only when every leaving child has no animation and no parent; one child that was
		// added back keeps them all.
		if (view instanceof ViewGroup && leaving.get(view) != null && ((List<?>) leaving.get(view)).stream().allMatch(child -> ((View) child).getAnimation() == null && ((View) child).getParent() == null)) {
			((ViewGroup) view).clearDisappearingChildren();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ended(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Sets the shown date pickers (Y-M-D) or time pickers (H:M) of the newest window that has them, in order. */
	private void pick(String kind, String[] values) throws Exception {
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> pickers = new ArrayList<View>();
			collect(roots.get(i), kind.equals("date") ? DatePicker.class : TimePicker.class, pickers);
			// Values or pickers beyond the shorter of the two lists are ignored.
			for (int n = 0; n < pickers.size() && n < values.length; n++) {
				String[] parts = values[n].split("[-:]");
				// Months are written from 1 and DatePicker counts from 0, so 3 becomes 2.
				if (pickers.get(n) instanceof DatePicker) {
					((DatePicker) pickers.get(n)).updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
				} else {
					((TimePicker) pickers.get(n)).setHour(Integer.parseInt(parts[0]));
					((TimePicker) pickers.get(n)).setMinute(Integer.parseInt(parts[1]));
				}
			}
			// Only the newest window with a shown picker of that kind takes the values; older
			// windows are left alone.
			if (!pickers.isEmpty()) {
				return;
			}
		}
		throw new AssertionError("no shown " + kind + " picker on " + top().getClass().getName());
	}

	private void collect(View view, Class<?> type, List<View> found) {
		// Only shown views count, but the walk still goes into groups whose children can't be
		// shown.
		if (type.isInstance(view) && view.isShown()) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), type, found);
		}
	}

	private void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		// At least 1 x 1, since createBitmap rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative name is resolved against the run's working directory.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
