package com.talridex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.talridex.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs the app as Android would, from the manifest's launcher
 * activity, against the backend stand-in and prosody on 127.0.0.1, following each activity it
 * starts, and plays the script named by -Dstart.script (one action a line: show, tap ID,
 * type ID TEXT, item ID N, back, wait MS, shot FILE.png, setting KEY VALUE, code ID, industry A B,
 * approve, peer...), printing the screen after each.
 * Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestHosts.pointApp(RuntimeEnvironment.getApplication());
		stack.add(Robolectric.buildActivity(StartActivity.class).setup());
		settle(3000);
		print("start");
		String script = System.getProperty("start.script");
		List<String> lines = script == null ? new ArrayList<String>()
				: Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
		for (String line : lines) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] words = line.split(" ", 3);
			switch (words[0]) {
			case "tap":
				view(words[1]).performClick();
				break;
			case "type": {
				EditText input = (EditText) view(words[1]);
				input.requestFocus();
				input.setText(words.length > 2 ? words[2] : "");
				break;
			}
			case "item": {
				AbsListView list = (AbsListView) view(words[1]);
				int position = Integer.parseInt(words[2]);
				// A cell with its own click listener takes the tap itself, as on a device.
				View cell = list.getChildAt(position - list.getFirstVisiblePosition());
				if (cell != null && cell.hasOnClickListeners()) {
					cell.performClick();
				} else {
					list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
				}
				break;
			}
			case "back":
				back(top());
				break;
			case "setting":
				// A stand-in's setting (the location fix, a sign-in account: README "Stand-ins").
				PreferenceManager.getDefaultSharedPreferences(top()).edit().putString(words[1], words.length > 2 ? words[2] : "").commit();
				break;
			case "code": {
				// The SMS code the stand-in sent last, as the user reads it off the phone.
				EditText input = (EditText) view(words[1]);
				input.requestFocus();
				input.setText(lastCode());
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
			case "peer":
			case "peer-accept":
			case "peer-send":
				// The second account, a plain Smack client (Peer): made, accepting the request, sending a text.
				Peer.act(words[0], line.substring(words[0].length()).trim());
				break;
			case "wait":
				settle(Long.parseLong(words[1]));
				break;
			case "shot":
				shot(words[1]);
				break;
			default:
				break;
			}
			settle(500);
			print(line);
			Peer.printReceived();
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private String lastCode() throws Exception {
		String code = "";
		synchronized (TestHosts.backend()) {
			for (com.google.gson.JsonObject row : TestHosts.backend().table("phoneCode")) {
				code = row.get("code").getAsString();
			}
		}
		return code;
	}

	/** As the backend's administrator: an industry with one sub-industry in the catalog (productType, MerchantRoutes). */
	private void industry(String name, String childName) throws Exception {
		com.google.gson.JsonObject child = new com.google.gson.JsonObject();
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

	/** As the backend's administrator: each pending merchant row (auditStatus 1, MerchantRoutes) becomes approved (3). */
	private void approve() throws Exception {
		com.talridex.stub.BackendServer server = TestHosts.backend();
		synchronized (server) {
			for (com.google.gson.JsonObject row : server.table("merchant")) {
				if (row.get("auditStatus").getAsInt() == 1) {
					row.addProperty("auditStatus", 3);
					row.remove("auditFeedback");
					System.out.println("approved merchant " + row.get("merchantId") + " " + row.get("merchantName"));
				}
			}
		}
	}

	/** Runs the main looper while background work finishes; starts what was started, drops what finished. */
	private void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			TestHosts.runUntil(() -> false, 50);
			for (int i = stack.size() - 1; i >= 0; i--) {
				Intent next;
				while (i < stack.size() && (next = Shadows.shadowOf(stack.get(i).get()).getNextStartedActivity()) != null) {
					follow(next);
				}
			}
			Intent next;
			while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				follow(next);
			}
			while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				serve(next);
			}
			for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
				if (stack.get(i).get().isFinishing()) {
					close(i);
					if (i == stack.size()) {
						stack.get(i - 1).restart().resume();
					}
				}
			}
		} while (System.currentTimeMillis() < end);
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
			service.startCommand(0, services.size());
			if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
				services.remove(type).destroy();
			}
		} catch (Exception e) {
			System.out.println("could not start " + intent + ": " + e);
		}
	}

	/** Destroys the activity at a place in the stack; only the top one is still resumed, the ones below it are stopped. */
	private void close(int i) {
		if (i == stack.size() - 1) {
			stack.remove(i).pause().stop().destroy();
		} else {
			stack.remove(i).destroy();
		}
	}

	/** The back key as a device sends it; a screen that doesn't handle it closes, as a screen above the task's root does. */
	private void back(Activity activity) throws Exception {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		for (Class<?> type = activity.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().matches("onBackPressed|onKeyDown|onKeyUp|dispatchKeyEvent")) {
					return;
				}
			}
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	@SuppressWarnings("unchecked")
	private void follow(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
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
				stack.get(stack.size() - 1).pause().stop();
			}
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (Exception e) {
			System.out.println("could not start " + intent + ": " + e);
		}
	}

	/** The views shown by a window (activity, dialog or popup) under the id name, the newest window first. */
	private View view(String idName) throws Exception {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		if (id == 0) {
			id = top().getResources().getIdentifier(idName, "id", "android");
		}
		List<View> roots = windows();
		for (ActivityController<? extends Activity> below : stack.subList(0, stack.size() - 1)) {
			roots.remove(below.get().getWindow().getDecorView());
		}
		for (int i = roots.size() - 1; i >= 0; i--) {
			View found = id != 0 ? roots.get(i).findViewById(id) : withText(roots.get(i), idName);
			if (found != null && found.isShown()) {
				return found;
			}
		}
		return top().findViewById(id);
	}

	/** A shown text view whose text is the word, for views that have no id (a pager's tabs). */
	private View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The root view of each window the app has open, in the order they were added. */
	@SuppressWarnings("unchecked")
	private List<View> windows() throws Exception {
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		return new ArrayList<View>((List<View>) views.get(global));
	}

	private void print(String action) throws Exception {
		System.out.println("== " + action);
		System.out.println("activity: " + top().getClass().getName());
		List<View> activities = new ArrayList<View>();
		for (ActivityController<? extends Activity> controller : stack) {
			activities.add(controller.get().getWindow().getDecorView());
		}
		for (View root : windows()) {
			if (!activities.contains(root) && root.isShown()) {
				System.out.println("dialog or popup:");
				print(root, "  ");
			}
		}
		print(top().getWindow().getDecorView(), "  ");
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() > 0) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				id = String.valueOf(view.getId());
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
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

	private void shot(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
